/*
 * Stand-in for the host platform's SaveServiceHelper: writes each row's properties into the
 * in-memory store; a row without an id gets the next free one.
 */
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

    public static void save(DynamicObject[] dynamicObjects) {
        for (DynamicObject row : dynamicObjects) {
            List<DynamicObject> table = BusinessDataServiceHelper.STORE.computeIfAbsent(row.getEntityName(), name -> new ArrayList<>());
            if (null == row.get("id")) {
                row.set("id", table.stream().mapToLong(stored -> stored.getLong("id")).max().orElse(0L) + 1);
            }
            DynamicObject stored = table.stream().filter(each -> each.getLong("id") == row.getLong("id")).findFirst().orElse(null);
            if (null == stored) {
                stored = new DynamicObject(row.getEntityName());
                table.add(stored);
            }
            stored.getValues().putAll(row.getValues());
        }
    }
}
