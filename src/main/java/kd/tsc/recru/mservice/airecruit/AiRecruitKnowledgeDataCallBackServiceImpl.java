/*
 * Handles two kinds of knowledge-repository callbacks that arrive as JSON strings. Both read
 * repoId and a list of data ids, ask KnowledgeSchemaService which type the repository holds, and
 * pick one of four stores. Person uses StdRsmKnowledgeMappingService, occupation and skill use
 * HRBaseServiceHelper on recru_occupationkbase and recru_skillkbase, and every other type uses
 * PositionKnowledgeMappingService. dataStateCallBack writes the reported status onto the matching
 * rows and saves them. searchCallBack returns id, label and a business key per row as a JSON
 * array, padding requested ids that have no local row with placeholders. No state is kept between
 * calls.
 */
package kd.tsc.recru.mservice.airecruit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.tsc.recru.business.domain.pjmatch.Knowledge.KnowledgeSchemaService;
import kd.tsc.recru.business.domain.position.PositionKnowledgeMappingService;
import kd.tsc.recru.business.domain.resume.StdRsmKnowledgeMappingService;
import kd.tsc.recru.business.infra.util.HRBaseServiceHelper;
import kd.tsc.recru.business.infra.util.HRStringUtils;
import kd.tsc.recru.mservice.api.airecruit.IAiRecruKnowledgeDataCallBackService;

public class AiRecruitKnowledgeDataCallBackServiceImpl implements IAiRecruKnowledgeDataCallBackService {

    private static final Log LOG = LogFactory.getLog(AiRecruitKnowledgeDataCallBackServiceImpl.class);

    /**
     * Returns with no signal on blank input, a missing or zero repoId, or an empty knoDataIds
     * array. Otherwise it sets the status on every found row and saves them all in one call.
     */
    @Override
    public void dataStateCallBack(String callBackMap) {
        LOG.info("IKnowledgeDataCallBackService dataStateCallBack call back {}", callBackMap);
        if (HRStringUtils.isBlank(callBackMap)) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(callBackMap);
        Long repoId = jsonObject.getLong("repoId");
        if (null==repoId || 0L == repoId){
            return;
        }
        JSONArray knoDataIds= jsonObject.getJSONArray("knoDataIds");
        if (null == knoDataIds || knoDataIds.isEmpty()){
            LOG.error("IKnowledgeDataCallBackService call back  repoId can not get config");
            return ;
        }
        //回调状态为空时按失败处理
        String status = jsonObject.getString("status");
        if (HRStringUtils.isBlank(status)){
            status = "failed";
        }
        // Null entries are skipped and the rest are parsed from their string form, so [101, null,
        // "102"] yields [101, 102]. A non-numeric entry throws NumberFormatException before
        // anything is saved.
        List<Long> knowDataIdList = new ArrayList<>();
        knoDataIds.forEach((id)->{
            if (null == id){
                return;
            }
            knowDataIdList.add(Long.parseLong(id.toString()));
        });
        // The returned type chooses the store. Any value other than person, occupation or skill,
        // null included, falls through to the position mapping store. The save below repeats this
        // same dispatch so the rows go back where they were read from.
        String type = KnowledgeSchemaService.getInstance().getTypeDyId(repoId);
        LOG.info("IKnowledgeDataCallBackService get know data  type {}",type);
        DynamicObject[] dynamicObjects;
        if ("person".equals(type)) {
            // Only status is requested because it is the only field changed before saving.
            dynamicObjects = StdRsmKnowledgeMappingService.getInstance().queryById("status",knowDataIdList);
        } else if ("occupation".equals(type)){
            HRBaseServiceHelper helper = new HRBaseServiceHelper("recru_occupationkbase");
            dynamicObjects = helper.query("status", new QFilter[]{new QFilter("id", "in", knowDataIdList)});
        } else if ("skill".equals(type)){
            HRBaseServiceHelper helper = new HRBaseServiceHelper("recru_skillkbase");
            dynamicObjects = helper.query("status", new QFilter[]{new QFilter("id", "in", knowDataIdList)});
        } else {
            dynamicObjects = PositionKnowledgeMappingService.getInstance().queryById("status",knowDataIdList);
        }
        LOG.info("IKnowledgeDataCallBackService get know data  size {}",dynamicObjects==null?0L:dynamicObjects.length);
        // Requested ids with no matching row are ignored; when none match, nothing is saved.
        if (null == dynamicObjects || dynamicObjects.length == 0){
            return ;
        }
        // Copied into an effectively final local because the lambda below cannot capture status,
        // which may be reassigned above.
        String finalStatus = status;
        Arrays.stream(dynamicObjects).forEach((dynamicObject)->{
            dynamicObject.set("status", finalStatus);
        });
        if ("person".equals(type)) {
            StdRsmKnowledgeMappingService.getInstance().save(dynamicObjects);
        } else if ("occupation".equals(type)){
            HRBaseServiceHelper helper = new HRBaseServiceHelper("recru_occupationkbase");
            helper.save(dynamicObjects);
        } else if ("skill".equals(type)){
            HRBaseServiceHelper helper = new HRBaseServiceHelper("recru_skillkbase");
            helper.save(dynamicObjects);
        } else {
            PositionKnowledgeMappingService.getInstance().save(dynamicObjects);
        }
    }


    /**
     * Every early exit returns an empty string rather than an empty JSON array, so callers must
     * treat "" as no result. Ids are read from dataIds here, not from knoDataIds.
     */
    @Override
    public String searchCallBack(String callBackMap) {
        LOG.info("IKnowledgeDataCallBackService searchCallBack call back {}", callBackMap);
        if (HRStringUtils.isBlank(callBackMap)) {
            return "";
        }
        JSONObject jsonObject = JSONObject.parseObject(callBackMap);
        Long repoId = jsonObject.getLong("repoId");
        if (null == repoId || 0L == repoId) {
            return "";
        }
        JSONArray dataIds = jsonObject.getJSONArray("dataIds");
        if (null == dataIds || dataIds.isEmpty()) {
            LOG.error("IKnowledgeDataCallBackService searchCallBack call back  repoId can not get config");
            return "";
        }
        List<Long> knowDataIdList = new ArrayList<>();
        dataIds.forEach((id) -> {
            if (null == id) {
                return;
            }
            knowDataIdList.add(Long.parseLong(id.toString()));
        });
        String type = KnowledgeSchemaService.getInstance().getTypeDyId(repoId);
        List<Map<String, Object>> backMap;
        // The business key differs by type: person uses stdrsm.id and position uses position.id,
        // while occupation and skill use source_uri of the referenced record.
        if ("person".equals(type)) {
            DynamicObject[] dynamicObjects = StdRsmKnowledgeMappingService.getInstance().queryById("id,stdrsm,label", knowDataIdList);
            // Only the person branch stops when no rows are found, returning "" without
            // placeholders. The other branches pass their result straight to constructorParam.
            if (null == dynamicObjects || dynamicObjects.length == 0) {
                LOG.error("IKnowledgeDataCallBackService searchCallBack get knowledge data  is empty ");
                return "";
            }
            backMap = constructorParam(dynamicObjects, knowDataIdList, "stdrsm.id");
        } else if ("occupation".equals(type)) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper("recru_occupationkbase");
            DynamicObject[] dynamicObjects= helper.query("id,occupation,label", new QFilter[]{new QFilter("id", "in", knowDataIdList)});
            backMap = constructorParam(dynamicObjects, knowDataIdList, "occupation.source_uri");
        } else if ("skill".equals(type)) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper("recru_skillkbase");
            DynamicObject[] dynamicObjects = helper.query("id,skill,label", new QFilter[]{new QFilter("id", "in", knowDataIdList)});
            backMap = constructorParam(dynamicObjects, knowDataIdList, "skill.source_uri");
        } else {
            DynamicObject[] dynamicObjects = PositionKnowledgeMappingService.getInstance().queryById("id,position,label", knowDataIdList);
            backMap = constructorParam(dynamicObjects, knowDataIdList, "position.id");
        }
        // Each requested id yields either a row entry or a placeholder, so this is empty only when
        // no row was found and no id remained, e.g. every dataIds entry was null.
        if (backMap.isEmpty()) {
            LOG.error("IKnowledgeDataCallBackService searchCallBack get knowledge data  constructorParam empty");
            return "";
        }

        // Serialized as an array of objects whose keys keep the order label, businessId, id,
        // because each entry is a LinkedHashMap.
        return JSONObject.toJSONString(backMap);
    }

    /**
     * Adds one entry per found row in the order the rows came back, then a placeholder for each
     * requested id without a row, in request order. With requests [1, 2, 3] and rows 3 and 1, the
     * output is entries for 3 and 1, then {label "0", businessId "0", id 2}. businessId always
     * goes through String.valueOf, so a null reference becomes the text "null"; id stays a long.
     */
    private List<Map<String, Object>> constructorParam(DynamicObject[] dynamicObjects, List<Long> knowDataIdList, String businessIdKey) {
        List<Map<String, Object>> constructorParamMapList = new ArrayList<>();
        // Found ids are used to decide which requested ids need a placeholder. A requested id that
        // is repeated and missing gets one placeholder per occurrence.
        List<Long> localDataIdList = Arrays.stream(dynamicObjects).map(dynamicObject -> dynamicObject.getLong("id")).collect(Collectors.toList());
        Arrays.stream(dynamicObjects).forEach((dynamicObject -> {
            Object busId = dynamicObject.get(businessIdKey);
            long id = dynamicObject.getLong("id");
            String label = dynamicObject.getString("label");
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("label", label);
            param.put("businessId", String.valueOf(busId));
            param.put("id", id);
            constructorParamMapList.add(param);
        }));
        // 本地不存在的知识数据以占位值返回
        knowDataIdList.forEach((dataId) -> {
            if (localDataIdList.contains(dataId)) {
                return;
            }
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("label", "0");
            param.put("businessId", "0");
            param.put("id", dataId);
            constructorParamMapList.add(param);
        });
        return constructorParamMapList;
    }

}
