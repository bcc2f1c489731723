package com.renrator.ky.android.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map (video code to node name) as the "SerMap" extra. The map itself must be
 * serializable, e.g. a HashMap.
 */
public class SerMap implements Serializable {

    private Map<String, String> map;

    public SerMap(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
