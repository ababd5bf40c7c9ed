/*
 * Skill-extraction callbacks from the AI service.
 */
package kd.tsc.recru.mservice.api.airecruit;

public interface IMatchService {

    boolean skillFetcherResultCallBack(String paramJson);

    boolean extractSkillsByTalentInfo(String paramJson);
}
