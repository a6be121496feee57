/*
 * Pins both sides of JsonUtils: the Gson-based round trips between objects, lists and maps and
 * JSON text, and the org.json builders that turn collections, arrays and maps into JSONArray and
 * JSONObject trees, including which values map2Json leaves out.
 */
package com.plugin.utils.app_plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;

public class JsonUtilsTest {

    /**
     * Serves both as a Gson target and as a value of a class that map2Json drops.
     */
    static class Pet {
        String name;
        int age;
    }

    @Test
    public void gsonSideGoesToJsonAndBack() {
        Pet pet = JsonUtils.fromJson("{\"name\":\"Rex\",\"age\":3}", Pet.class);
        assertEquals("{\"name\":\"Rex\",\"age\":3}", JsonUtils.toJSon(pet));
        List<Pet> pets = JsonUtils.fromJson("[{\"name\":\"Rex\"}]", new TypeToken<List<Pet>>() {}.getType());
        assertEquals("Rex", pets.get(0).name);

        String list = JsonUtils.listToJson(Arrays.asList("a", "b"));
        assertEquals("[\"a\",\"b\"]", list);
        assertEquals(Arrays.asList("a", "b"), JsonUtils.jsonToList(list, new TypeToken<List<String>>() {}));
        // A single-entry map keeps the expected text independent of iteration order.
        Map<String, Integer> map = Map.of("k", 1);
        String mapJson = JsonUtils.mapToJson(map);
        assertEquals("{\"k\":1}", mapJson);
        assertEquals(map, JsonUtils.jsonToMap(mapJson, new TypeToken<Map<String, Integer>>() {}));
        assertEquals("[1,2]", JsonUtils.arrayToJson(new Integer[] {1, 2}));
    }

    @Test
    public void orgJsonSideConvertsNestedValues() throws Exception {
        assertEquals("[1,[\"a\"],{\"k\":true},[2,3]]", JsonUtils.collection2Json(
                Arrays.asList(1, List.of("a"), Map.of("k", true), new int[] {2, 3})).toString());
        // A null collection gives an empty array rather than an exception.
        assertEquals("[]", JsonUtils.collection2Json(null).toString());
        assertEquals("[[1],\"x\"]", JsonUtils.object2Json(new Object[] {new long[] {1}, "x"}).toString());
        // A plain string is not an array, so object2Json throws JSONException.
        assertThrows(JSONException.class, () -> JsonUtils.object2Json("x"));
    }

    @Test
    public void map2JsonDropsNullsAndForeignClassesAndNeedsStringKeys() {
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put("none", null);
        map.put("big", new BigDecimal("1.50"));
        map.put("pet", new Pet());
        // Only big survives: the null value and the Pet are dropped, and BigDecimal is written as
        // the string "1.50" with its trailing zero kept.
        assertEquals("{\"big\":\"1.50\"}", JsonUtils.map2Json(map).toString());
        // An Integer key fails the cast to String.
        assertThrows(ClassCastException.class, () -> JsonUtils.map2Json(Map.of(1, "one")));
    }
}
