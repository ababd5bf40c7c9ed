/*
 * Keeps the skills that the AI service extracted: one row per skill, the skill as JSON text
 * beside the ids that the callback carried.
 */
package kd.tsc.recru.business.domain.pjmatch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.recru.business.infra.util.HRBaseServiceHelper;

public class TalentJobMatchService {

    public void handleCallback(JSONArray skillArray, String occupationConceptId, String occRequirementId, String mainTaskId, String childTaskId) {
        saveSkills("recru_occreqskill", skillArray, new String[]{"occupationconcept", "occrequirement", "maintask", "childtask"},
                occupationConceptId, occRequirementId, mainTaskId, childTaskId);
    }

    public void handleExtractSkillsByTalentInfoCallback(JSONArray skillArray, String talentId, String originTable, String originId) {
        saveSkills("recru_talentskill", skillArray, new String[]{"talent", "origintable", "originid"}, talentId, originTable, originId);
    }

    /**
     * Saves one row per skill in a single call; fieldNames[i] holds values[i] on every row.
     */
    private void saveSkills(String entityName, JSONArray skillArray, String[] fieldNames, String... values) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
        DynamicObject[] dynamicObjects = new DynamicObject[skillArray.size()];
        for (int i = 0; i < dynamicObjects.length; i++) {
            dynamicObjects[i] = helper.generateEmptyDynamicObject();
            for (int field = 0; field < fieldNames.length; field++) {
                dynamicObjects[i].set(fieldNames[field], values[field]);
            }
            dynamicObjects[i].set("skill", JSON.toJSONString(skillArray.get(i)));
        }
        helper.save(dynamicObjects);
    }
}
