/*
 * Stand-in for the host platform's BusinessDataServiceHelper: STORE holds every entity's rows in
 * memory, and load hands out copies, so a change is kept only once it is saved.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static final Map<String, List<DynamicObject>> STORE = new LinkedHashMap<>();

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject stored : STORE.getOrDefault(entityName, new ArrayList<>())) {
            if (Arrays.stream(filters).allMatch(filter -> filter.test(stored))) {
                DynamicObject row = newDynamicObject(entityName);
                row.set("id", stored.get("id"));
                for (String property : selectProperties.split(",")) {
                    row.set(property.trim(), stored.get(property.trim()));
                }
                rows.add(row);
            }
        }
        return rows.toArray(new DynamicObject[0]);
    }

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(entityName);
    }
}
