// Stand-in for the video engine's NvsVideoFx: a built-in or packaged effect on a clip, holding
// its parameters by name.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsVideoFx {
    private final String builtinName;
    private final String packageId;
    private final Map<String, Float> floatVals = new HashMap<>();

    NvsVideoFx(String builtinName, String packageId) {
        this.builtinName = builtinName;
        this.packageId = packageId;
    }

    public String getBuiltinVideoFxName() {
        return builtinName;
    }

    public String getVideoFxPackageId() {
        return packageId;
    }

    public void setFloatVal(String name, double value) {
        floatVals.put(name, (float) value);
    }

    public double getFloatVal(String name) {
        Float v = floatVals.get(name);
        return v == null ? 0 : v;
    }

    String describe() {
        StringBuilder sb = new StringBuilder(builtinName != null ? builtinName : packageId);
        for (Map.Entry<String, Float> e : floatVals.entrySet()) {
            sb.append('[').append(e.getKey()).append('=').append(e.getValue()).append(']');
        }
        return sb.toString();
    }
}
