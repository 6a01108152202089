// Stand-in for the part of the briteria util library the tree lacks: WCCPreferenceConfig, the WCCIConfig kept in the app's SharedPreferences.
package com.briteria.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.briteria.annotation.WCCField;
import com.briteria.annotation.WCCTransient;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * One config per application, stored in the SharedPreferences file "wcc_config". An int field name
 * is used as its decimal text ("12"). Short values are kept as ints, byte arrays as Base64 text
 * and string lists as a JSON array. The file is loaded on first use; close() lets go of it and
 * the next use loads it again.
 */
public class WCCPreferenceConfig implements WCCIConfig {

    public static final String FILE_NAME = "wcc_config";

    public static WCCPreferenceConfig instance;

    public final Context context;

    public SharedPreferences preferences;

    public WCCPreferenceConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WCCIConfig getPreferenceConfig(Context context) {
        // a host that starts the app afresh in the same JVM gets a fresh one
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WCCPreferenceConfig(context);
        }
        return instance;
    }

    public synchronized SharedPreferences prefs() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static String key(int field) {
        return String.valueOf(field);
    }

    @Override
    public void setInt(String field, int value) {
        prefs().edit().putInt(field, value).apply();
    }

    @Override
    public void setInt(int field, int value) {
        setInt(key(field), value);
    }

    @Override
    public int getInt(String field, int defaultValue) {
        return prefs().getInt(field, defaultValue);
    }

    @Override
    public int getInt(int field, int defaultValue) {
        return getInt(key(field), defaultValue);
    }

    @Override
    public void setLong(String field, long value) {
        prefs().edit().putLong(field, value).apply();
    }

    @Override
    public void setLong(int field, long value) {
        setLong(key(field), value);
    }

    @Override
    public long getLong(String field, Long defaultValue) {
        return prefs().getLong(field, defaultValue);
    }

    @Override
    public long getLong(int field, Long defaultValue) {
        return getLong(key(field), defaultValue);
    }

    @Override
    public void setFloat(String field, float value) {
        prefs().edit().putFloat(field, value).apply();
    }

    @Override
    public void setFloat(int field, float value) {
        setFloat(key(field), value);
    }

    @Override
    public float getFloat(String field, Float defaultValue) {
        return prefs().getFloat(field, defaultValue);
    }

    @Override
    public float getFloat(int field, Float defaultValue) {
        return getFloat(key(field), defaultValue);
    }

    /**
     * Kept as the long of its bits, so no precision is lost.
     */
    @Override
    public void setDouble(String field, double value) {
        prefs().edit().putLong(field, Double.doubleToRawLongBits(value)).apply();
    }

    @Override
    public void setDouble(int field, double value) {
        setDouble(key(field), value);
    }

    @Override
    public double getDouble(String field, Double defaultValue) {
        if (!prefs().contains(field)) {
            return defaultValue;
        }
        return Double.longBitsToDouble(prefs().getLong(field, 0L));
    }

    @Override
    public double getDouble(int field, Double defaultValue) {
        return getDouble(key(field), defaultValue);
    }

    @Override
    public void setBoolean(String field, Boolean value) {
        prefs().edit().putBoolean(field, value).apply();
    }

    @Override
    public void setBoolean(int field, Boolean value) {
        setBoolean(key(field), value);
    }

    @Override
    public boolean getBoolean(String field, Boolean defaultValue) {
        return prefs().getBoolean(field, defaultValue);
    }

    @Override
    public boolean getBoolean(int field, Boolean defaultValue) {
        return getBoolean(key(field), defaultValue);
    }

    @Override
    public void setString(String field, String value) {
        prefs().edit().putString(field, value).apply();
    }

    @Override
    public void setString(int field, String value) {
        setString(key(field), value);
    }

    @Override
    public String getString(String field, String defaultValue) {
        return prefs().getString(field, defaultValue);
    }

    @Override
    public String getString(int field, String defaultValue) {
        return getString(key(field), defaultValue);
    }

    @Override
    public void setShort(String field, short value) {
        setInt(field, value);
    }

    @Override
    public void setShort(int field, short value) {
        setShort(key(field), value);
    }

    @Override
    public short getShort(String field, Short defaultValue) {
        if (!prefs().contains(field)) {
            return defaultValue;
        }
        return (short) prefs().getInt(field, 0);
    }

    @Override
    public short getShort(int field, Short defaultValue) {
        return getShort(key(field), defaultValue);
    }

    @Override
    public void setByte(String field, byte[] value) {
        setString(field, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    @Override
    public void setByte(int field, byte[] value) {
        setByte(key(field), value);
    }

    @Override
    public byte[] getByte(String field, byte[] defaultValue) {
        String text = getString(field, null);
        if (text == null) {
            return defaultValue;
        }
        return Base64.decode(text, Base64.NO_WRAP);
    }

    @Override
    public byte[] getByte(int field, byte[] defaultValue) {
        return getByte(key(field), defaultValue);
    }

    @Override
    public void remove(String field) {
        prefs().edit().remove(field).apply();
    }

    @Override
    public void remove(String... field) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String name : field) {
            editor.remove(name);
        }
        editor.apply();
    }

    @Override
    public void clear() {
        prefs().edit().clear().apply();
    }

    @Override
    public void open() {
        loadConfig();
    }

    @Override
    public synchronized void close() {
        preferences = null;
    }

    @Override
    public synchronized boolean isClosed() {
        return preferences == null;
    }

    @Override
    public void loadConfig() {
        prefs();
    }

    @Override
    public synchronized Boolean isLoadConfig() {
        return preferences != null;
    }

    /**
     * An empty list when the field is not set.
     */
    @Override
    public List<String> getListString(String field) {
        List<String> list = new ArrayList<String>();
        String text = getString(field, null);
        if (text == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : array.getString(i));
            }
        } catch (JSONException e) {
            list.add(text);
        }
        return list;
    }

    @Override
    public void setListStr(String fieldName, List<String> defaultValue) {
        setString(fieldName, defaultValue == null ? null : new JSONArray(defaultValue).toString());
    }

    /**
     * Writes each instance field of obj that is not marked @WCCTransient, under the name its
     * @WCCField gives or else its own name.
     */
    @Override
    public void setConfig(Object obj) {
        for (Field field : configFields(obj.getClass())) {
            try {
                Object value = field.get(obj);
                String name = fieldName(field);
                Class<?> type = field.getType();
                if (value == null) {
                    remove(name);
                } else if (type == int.class || type == Integer.class) {
                    setInt(name, (Integer) value);
                } else if (type == long.class || type == Long.class) {
                    setLong(name, (Long) value);
                } else if (type == float.class || type == Float.class) {
                    setFloat(name, (Float) value);
                } else if (type == double.class || type == Double.class) {
                    setDouble(name, (Double) value);
                } else if (type == boolean.class || type == Boolean.class) {
                    setBoolean(name, (Boolean) value);
                } else if (type == short.class || type == Short.class) {
                    setShort(name, (Short) value);
                } else if (type == String.class) {
                    setString(name, (String) value);
                } else if (type == byte[].class) {
                    setByte(name, (byte[]) value);
                } else if (List.class.isAssignableFrom(type)) {
                    @SuppressWarnings("unchecked")
                    List<String> list = (List<String>) value;
                    setListStr(name, list);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A new configClass (no-argument constructor) with each field read back as setConfig wrote
     * it. A field that was never written takes its @WCCField defaultValue when one is given and
     * otherwise keeps its initial value.
     */
    @Override
    public <T> T getConfig(Class<T> configClass) {
        T config;
        try {
            config = configClass.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (Field field : configFields(configClass)) {
            String name = fieldName(field);
            WCCField annotation = field.getAnnotation(WCCField.class);
            String defaultText = annotation == null ? "" : annotation.defaultValue();
            Class<?> type = field.getType();
            try {
                if (prefs().contains(name)) {
                    if (type == int.class || type == Integer.class) {
                        field.set(config, getInt(name, 0));
                    } else if (type == long.class || type == Long.class) {
                        field.set(config, getLong(name, 0L));
                    } else if (type == float.class || type == Float.class) {
                        field.set(config, getFloat(name, 0f));
                    } else if (type == double.class || type == Double.class) {
                        field.set(config, getDouble(name, 0d));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(config, getBoolean(name, false));
                    } else if (type == short.class || type == Short.class) {
                        field.set(config, getShort(name, (short) 0));
                    } else if (type == String.class) {
                        field.set(config, getString(name, null));
                    } else if (type == byte[].class) {
                        field.set(config, getByte(name, null));
                    } else if (List.class.isAssignableFrom(type)) {
                        field.set(config, getListString(name));
                    }
                } else if (defaultText.length() > 0) {
                    if (type == int.class || type == Integer.class) {
                        field.set(config, Integer.valueOf(defaultText));
                    } else if (type == long.class || type == Long.class) {
                        field.set(config, Long.valueOf(defaultText));
                    } else if (type == float.class || type == Float.class) {
                        field.set(config, Float.valueOf(defaultText));
                    } else if (type == double.class || type == Double.class) {
                        field.set(config, Double.valueOf(defaultText));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(config, Boolean.valueOf(defaultText));
                    } else if (type == short.class || type == Short.class) {
                        field.set(config, Short.valueOf(defaultText));
                    } else if (type == String.class) {
                        field.set(config, defaultText);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return config;
    }

    public static List<Field> configFields(Class<?> configClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : configClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || field.isAnnotationPresent(WCCTransient.class)) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    public static String fieldName(Field field) {
        WCCField annotation = field.getAnnotation(WCCField.class);
        if (annotation != null && annotation.name().length() > 0) {
            return annotation.name();
        }
        return field.getName();
    }
}
