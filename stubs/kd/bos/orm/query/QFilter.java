/*
 * Stand-in for the host platform's QFilter: one condition on a row's property, with cp "=" or
 * "in" (value a collection). Numbers compare by value whatever their type.
 */
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean test(DynamicObject row) {
        Object actual = comparable(row.get(property));
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(each -> Objects.equals(comparable(each), actual));
        }
        return Objects.equals(comparable(value), actual);
    }

    private static Object comparable(Object value) {
        return value instanceof Number ? (Object) ((Number) value).longValue() : value;
    }
}
