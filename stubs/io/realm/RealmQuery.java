package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Realm's RealmQuery (see Realm). Conditions are joined by "and"; or() starts a new
 * group, so a.or().b.c matches a, or b and c, as in Realm.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    /** Groups joined by "or", each a list of conditions joined by "and". */
    private final List<List<Condition>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<Condition>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return in(fieldName, new Object[]{value});
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return in(fieldName, new Object[]{value});
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return in(fieldName, new Object[]{value});
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return in(fieldName, new Object[]{value});
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return in(fieldName, (Object[]) values);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return in(fieldName, (Object[]) values);
    }

    private RealmQuery<E> in(String fieldName, Object[] values) {
        groups.get(groups.size() - 1).add(new Condition(Realm.field(clazz, fieldName), values));
        return this;
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmResults<E> findAll() {
        // The results here are a fixed list taken at this moment, unlike Realm, whose RealmResults
        // update live as the stored data changes.
        return new RealmResults<>(realm.store.select(clazz, this));
    }

    public RealmResults<E> findAllSorted(String fieldName, final Sort sortOrder) {
        final Realm.Field field = Realm.field(clazz, fieldName);
        List<E> rows = realm.store.select(clazz, this);
        Collections.sort(rows, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Comparable x = (Comparable) field.get(a);
                Comparable y = (Comparable) field.get(b);
                int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                return sortOrder == Sort.DESCENDING ? -order : order;
            }
        });
        return new RealmResults<>(rows);
    }

    public E findFirst() {
        List<E> rows = realm.store.select(clazz, this);
        return rows.isEmpty() ? null : rows.get(0);
    }

    boolean matches(RealmObject row) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition condition : group) {
                all &= condition.matches(row);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static final class Condition {
        final Realm.Field field;
        final List<Object> values;

        Condition(Realm.Field field, Object[] values) {
            this.field = field;
            this.values = Arrays.asList(values);
        }

        boolean matches(RealmObject row) {
            Object value = field.get(row);
            for (Object wanted : values) {
                if (value instanceof Number && wanted instanceof Number
                        ? ((Number) value).longValue() == ((Number) wanted).longValue()
                        : value == null ? wanted == null : value.equals(wanted)) {
                    return true;
                }
            }
            return false;
        }
    }
}
