/*
 * Contract for a key-value configuration store. Each supported value type has setters and getters
 * keyed either by a String name or by an int, and every getter takes a fallback value. Beyond
 * single values it declares removal, clearing, an open and close lifecycle, and loading. It also
 * declares a string-list entry and whole-object mapping through setConfig and getConfig.
 */
package com.briteria.util.config;

import java.util.List;

public interface WCCIConfig {
    public void setInt(String field , int value);
    public void setInt(int field , int value);
    public  int getInt(String field ,int defaultValue);
    public int getInt(final int field , int defaultValue);

    public void setLong(String field , long value);
    public void setLong(int field , long value);
    /**
     * Fallbacks from here on are boxed (Long, Float, Double, Boolean, Short) while results stay
     * primitive; getInt alone takes a primitive fallback.
     */
    public long getLong(String field , Long defaultValue);
    public long getLong(int field , Long defaultValue);

    public void setFloat(String field , float value);
    public void setFloat(int field , float value);
    public float getFloat(String field , Float defaultValue);
    public float getFloat(int field , Float defaultValue);

    public void setDouble(String field , double value);
    public void setDouble(int field , double value);
    public double getDouble(String field , Double defaultValue);
    public double getDouble(int field , Double defaultValue);

    public void setBoolean(String field , Boolean value);
    public void setBoolean(int field , Boolean value);
    public boolean getBoolean(String field , Boolean defaultValue);
    public boolean getBoolean(int field , Boolean defaultValue);

    public void setString(String field , String value);
    public void setString(int field , String value);
    public String getString(String field , String defaultValue);
    public String getString(int field , String defaultValue);

    public void setShort(String field , short value);
    public void setShort(int field , short value);
    public short getShort(String field , Short defaultValue);
    public short getShort(int field , Short defaultValue);

    /**
     * The byte accessors take and return byte arrays, not single bytes.
     */
    public void  setByte(String field , byte[] value);
    public void  setByte(int field , byte[] value);
    public byte[] getByte(String field , byte[] defaultValue);
    public byte[] getByte(int field , byte[] defaultValue);


    public void remove(String field);

    /**
     * With one String argument, Java picks remove(String) over this varargs form, so this one
     * serves zero or several keys.
     */
    public void remove(String... field);

    public void clear();

    public void open();

    public void close();

    public boolean isClosed();

    public void loadConfig();

    /**
     * Returns a boxed Boolean, unlike isClosed.
     */
    Boolean isLoadConfig();

    public List<String> getListString(String field);

    public void setListStr(String fieldName , List<String> defaultValue);

    public void setConfig(Object obj);

    /**
     * Generic over the requested class, so callers get a typed instance without a cast.
     */
    public <T> T getConfig(Class<T> configClass);

}
