/*
 * Reads and writes the rows of one entity through the host platform's data services.
 */
package kd.tsc.recru.business.infra.util;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class HRBaseServiceHelper {

    /**
     * Fixed at construction; query, queryById and generateEmptyDynamicObject all use it.
     */
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters) {
        return BusinessDataServiceHelper.load(entityName, selectProperties, filters);
    }

    /**
     * Wraps the ids in one 'in' filter on id and goes through query, so it reads the same entity
     * and properties as query does.
     */
    public DynamicObject[] queryById(String selectProperties, List<Long> ids) {
        return query(selectProperties, new QFilter[]{new QFilter("id", "in", ids)});
    }

    /**
     * Takes no entity name: each row is stored under its own entity, so rows of any entity can be
     * saved through any helper.
     */
    public void save(DynamicObject[] dynamicObjects) {
        SaveServiceHelper.save(dynamicObjects);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return BusinessDataServiceHelper.newDynamicObject(entityName);
    }
}
