/*
 * Receives results from an external skill-extraction flow as JSON and passes them to
 * TalentJobMatchService. Both methods scan actionList for the first action of type endOutput and
 * take identifiers and skillInfoArr from its data.output. They hand these to the matching handler
 * and return true, or return false if no such action exists. Only the match callback also marks
 * the child task in the talent_position_match app cache.
 */
package kd.tsc.recru.mservice.airecruit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tsc.recru.business.domain.pjmatch.TalentJobMatchService;
import kd.tsc.recru.mservice.api.airecruit.IMatchService;

public class MatchServiceImpl implements IMatchService {
    private static final Log LOG = LogFactory.getLog(MatchServiceImpl.class);

    @Override
    public boolean skillFetcherResultCallBack(String paramJson) {
        LOG.info("SkillFetcherResultCallBack : {}", paramJson);
        JSONObject jsonObject = JSON.parseObject(paramJson);
        JSONArray actionList = jsonObject.getJSONArray("actionList");
        TalentJobMatchService talentJobMatchService = new TalentJobMatchService();
        // Only the first endOutput action is handled; the method returns inside the loop, so later
        // actions are never read.
        for (int i = 0; i < actionList.size(); i++) {
            JSONObject action = actionList.getJSONObject(i);
            String type = action.getString("type");
            if ("endOutput".equals(type)) {
                JSONObject data = action.getJSONObject("data");
                JSONObject output = data.getJSONObject("output");

                // Values are passed on as strings taken straight from the payload; fastjson's
                // getString gives null for a missing key.
                String mainTaskId = output.getString("mainTaskId");
                String childTaskId = output.getString("childTaskId");
                String occRequirementId = output.getString("occRequirementId");
                String occupationConceptId = output.getString("occupationConceptId");
                LOG.info("mainTaskId: {}, childTaskId: {}, occRequirementId: {}, occupationConceptId: {}", mainTaskId, childTaskId, occRequirementId, occupationConceptId);

                JSONArray skillArray = output.getJSONArray("skillInfoArr");
                LOG.info("skillArray: {}", JSON.toJSONString(skillArray));

                talentJobMatchService.handleCallback(skillArray,occupationConceptId, occRequirementId,mainTaskId,childTaskId);

                // 标记子任务已完成
                IAppCache matchCache = AppCache.get("talent_position_match");
                // The entry is written only after handleCallback returns, so a handler that throws
                // leaves the child task unmarked. The cache key is the payload's childTaskId.
                matchCache.put(childTaskId, "C");

                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same scan as skillFetcherResultCallBack, but the output carries talentId,
     * originTable and originId instead of task ids, and nothing is written to the cache.
     */
    @Override
    public boolean extractSkillsByTalentInfo(String paramJson) {
        LOG.info("extractSkillsByTalentInfo : {}", paramJson);
        JSONObject jsonObject = JSON.parseObject(paramJson);
        JSONArray actionList = jsonObject.getJSONArray("actionList");
        TalentJobMatchService talentJobMatchService = new TalentJobMatchService();
        for (int i = 0; i < actionList.size(); i++) {
            JSONObject action = actionList.getJSONObject(i);
            String type = action.getString("type");
            if ("endOutput".equals(type)) {
                JSONObject data = action.getJSONObject("data");
                JSONObject output = data.getJSONObject("output");

                String talentId = output.getString("talentId");
                String originTable = output.getString("originTable");
                String originId = output.getString("originId");
                JSONArray skillArray = output.getJSONArray("skillInfoArr");
                LOG.info("skillArray: {}", JSON.toJSONString(skillArray));

                talentJobMatchService.handleExtractSkillsByTalentInfoCallback(skillArray, talentId, originTable,originId);

                return true;
            }
        }

        return false;
    }
}
