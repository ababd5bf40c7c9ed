/*
 * Stand-in for the host platform's call of a service. Usage: DATA SERVICE METHOD PAYLOAD.
 * DATA is a JSON file of entity name to an array of rows (a nested object is a referenced row);
 * the rows are saved, then METHOD of SERVICE is called with the text of the PAYLOAD file. Prints
 * the returned value, the stored rows and the app caches, one line each.
 */
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.cache.AppCache;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tsc.recru.mservice.ServiceFactory;

public class ServiceHost {

    public static void main(String[] args) throws Exception {
        saveData(read(args[0]));
        Object service = ServiceFactory.getService(args[1]);
        Object result = service.getClass().getMethod(args[2], String.class).invoke(service, read(args[3]));
        SerializeConfig.getGlobalInstance().put(DynamicObject.class,
                (serializer, object, fieldName, fieldType, features) -> serializer.write(((DynamicObject) object).getValues()));
        System.out.println(result);
        System.out.println(JSON.toJSONString(BusinessDataServiceHelper.STORE));
        System.out.println(JSON.toJSONString(AppCache.CACHES));
    }

    /**
     * Saves the rows of a JSON object of entity name to an array of rows; tests lay their data
     * with it too.
     */
    public static void saveData(String json) {
        JSONObject data = JSON.parseObject(json, Feature.OrderedField);
        for (String entityName : data.keySet()) {
            SaveServiceHelper.save(data.getJSONArray(entityName).stream()
                    .map(row -> toDynamicObject(entityName, (JSONObject) row)).toArray(DynamicObject[]::new));
        }
    }

    private static DynamicObject toDynamicObject(String entityName, JSONObject row) {
        DynamicObject dynamicObject = new DynamicObject(entityName);
        row.forEach((name, value) -> dynamicObject.set(name, value instanceof JSONObject ? toDynamicObject(null, (JSONObject) value) : value));
        return dynamicObject;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
