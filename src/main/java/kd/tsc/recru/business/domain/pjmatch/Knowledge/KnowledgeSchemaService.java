/*
 * Knowledge repositories (recru_knowledgeschema) and the type of data each one holds.
 */
package kd.tsc.recru.business.domain.pjmatch.Knowledge;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tsc.recru.business.infra.util.HRBaseServiceHelper;

public class KnowledgeSchemaService extends HRBaseServiceHelper {

    private static final KnowledgeSchemaService INSTANCE = new KnowledgeSchemaService();

    private KnowledgeSchemaService() {
        super("recru_knowledgeschema");
    }

    public static KnowledgeSchemaService getInstance() {
        return INSTANCE;
    }

    /**
     * Returns person, position, occupation or skill, or null when no repository has this id.
     */
    public String getTypeDyId(Long repoId) {
        DynamicObject[] schemas = query("type", new QFilter[]{new QFilter("id", "=", repoId)});
        return schemas.length == 0 ? null : schemas[0].getString("type");
    }
}
