/*
 * Knowledge-repository callbacks from the AI service: status reports and search results.
 */
package kd.tsc.recru.mservice.api.airecruit;

public interface IAiRecruKnowledgeDataCallBackService {

    void dataStateCallBack(String callBackMap);

    String searchCallBack(String callBackMap);
}
