/*
 * Describes one form field: an id, label, type code, required flag, value, display options and a
 * demand bit mask, bound to and from JSON. Setting the id checks it against the BasicFieldIds
 * names. A match marks the field as basic and seeds options with that field's maximum length; any
 * other id counts as custom data. The type travels in JSON as an integer code translated through
 * CustomDataFieldType.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.cydevia.api.app.objects.meta.Views;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CustomDataField {
    /**
     * 12-hour clock with an AM/PM marker; Locale.US keeps the marker text in English whatever the
     * device locale.
     */
    public static DateFormat DATETIME_FORMAT = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US); 
    public static DateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    
    /**
     * Codes are sparse: 2 has no constant.
     */
    public static enum CustomDataFieldType {
        TEXT_FIELD(1),
        RADIO(3),
        DROP_DOWN(4),
        DATE(5),
        TEXT_AREA(6),
        NUMBER(7);
        
        private int code;
        
        private CustomDataFieldType(int code) {
            this.code = code;
        }
        
        public int getCode() {
            return this.code;
        }
        
        /**
         * Overloads the built-in name lookup; any code without a constant, including 2, throws
         * IllegalArgumentException, so setType and JSON binding fail for that field.
         */
        public static CustomDataFieldType valueOf(int code) {
            switch (code) {
            case 1:
                return CustomDataFieldType.TEXT_FIELD;
            case 3:
                return CustomDataFieldType.RADIO;
            case 4:
                return CustomDataFieldType.DROP_DOWN;
            case 5:
                return CustomDataFieldType.DATE;
            case 6:
                return CustomDataFieldType.TEXT_AREA;
            case 7:
                return CustomDataFieldType.NUMBER;
            default:
                throw new IllegalArgumentException("NotSupportedType: code=" + code);
            }
        }
    };
    
    String id;
    String label;
    /**
     * Stays TEXT_FIELD when JSON omits the type.
     */
    CustomDataFieldType type = CustomDataFieldType.TEXT_FIELD;
    boolean required;
    Object value;
    BasicFieldIds basicFieldId;
    
    FieldOptions options;
    
    int demandFlag = 0;
    
    public CustomDataField() {
        // A null id matches no BasicFieldIds name, so a default-constructed field is custom data
        // with null options.
        this(null, null, null);
    }
    
    public CustomDataField(String id, String label, Object content) {
        this.setId(id);
        this.setLabel(label);
        this.setValue(content);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        // Matches on the exact constant name, e.g. "mobileNumber" sets basicFieldId and options
        // with maxLength 10; a different case does not match.
        for (BasicFieldIds bId : BasicFieldIds.values()) {
            if (bId.toString().equals(id)) {
                this.basicFieldId = bId;
                // Replaces any options set earlier, so if options were bound before the id they
                // are lost in favour of a fresh object holding only the max length.
                this.options = new FieldOptions();
                this.options.setMaxLength(basicFieldId.getMaxLength());
                break;
            }
        }
    }


    
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * JSON carries the integer code, e.g. DROP_DOWN as 4.
     */
    public int getType() {
        return type.getCode();
    }
    
    @JsonIgnore
    public CustomDataFieldType getTypeEnum() {
        return this.type;
    }

    public void setType(int type) {
        this.type = CustomDataFieldType.valueOf(type);
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
    
    @JsonIgnore
    public void setDateValue(Date value) {
        // Stored as a DATE_FORMAT string, so getValue returns a String, not a Date.
        // The formatter is shared and not thread-safe, so one thread at a time uses it.
        synchronized (DATE_FORMAT) {
            setValue(DATE_FORMAT.format(value));
        }
    }
    
    @JsonIgnore
    public String getStringValue() {
        return this.value == null ? null : value.toString();
    }
    
    @JsonIgnore
    public long getLongValue() {
        // A null value gives 0 and a Long is returned directly; anything else is parsed from its
        // string, which throws NumberFormatException for text such as "12.5".
        return this.value == null ? 0L : (this.value instanceof Long ? (Long) value : Long.parseLong(value.toString()));
    }
    
    @JsonIgnore
    public double getDoubleValue() {
        // An Integer 4 converts through "4" to 4.0; non-numeric text throws NumberFormatException.
        return this.value == null ? 0.0 : (this.value instanceof Double ? (Double) value : Double.parseDouble(value.toString()));
    }
    

    
    @JsonIgnore
    public boolean isCustomData() {
        return this.basicFieldId == null;
    }
    
    @JsonIgnore
    public BasicFieldIds getBasicFieldId() {
        return this.basicFieldId;
    }
    
    public enum BasicFieldIds {
        firstName(30),
        lastName(30),
        emailAddress(100),
        mobileNumber(10),
        corporateId(100)
        ;
        
        int maxLength;
        
        private BasicFieldIds(int len) {
            this.maxLength = len;
        }
        
        public int getMaxLength() {
            return maxLength;
        }
        
    }
    
    
    @JsonIgnoreProperties(ignoreUnknown=true)
    public static class FieldOptions {
        
        /**
         * getDate and getTime expose the two booleans in JSON as these strings rather than as true
         * or false.
         */
        public static String OPTION_BOOLEAN_ON = "on";
        public static String OPTION_BOOLEAN_OFF = "";
        
        @JsonProperty("select_array")
        String[] selectArray;
        
        boolean useDate;
        boolean useTime;
        
        private int maxLength;
        
        int min;
        int max;
        int interval;
        int xDefault;
        
        @JsonProperty("select_array")
        public String[] getSelectArray() {
            return selectArray;
        }
        
        public void setSelectArray(String[] selectArray) {
            this.selectArray = selectArray;
        }
        
        @JsonIgnore
        public boolean isUseDate() {
            return useDate;
        }
        
        public void setUseDate(boolean useDate) {
            this.useDate = useDate;
        }
        
        
        public String getDate(){
            return this.isUseDate() ? OPTION_BOOLEAN_ON : OPTION_BOOLEAN_OFF;
        }
        
        public void setDate(String onOff){
            // Only the exact string "on" turns the flag on; "ON", "true" or null turn it off.
            this.setUseDate( onOff != null && OPTION_BOOLEAN_ON.equals(onOff));
        }
        
        @JsonIgnore
        public boolean isUseTime() {
            return useTime;
        }
        
        public void setUseTime(boolean useTime) {
            this.useTime = useTime;
        }
        
        public String getTime(){
            return this.isUseTime() ? OPTION_BOOLEAN_ON : OPTION_BOOLEAN_OFF;
        }
        
        public void setTime(String onOff){
            this.setUseTime( onOff != null && OPTION_BOOLEAN_ON.equals(onOff));
        }
        
        public int getMin() {
            return min;
        }
        
        public void setMin(int min) {
            this.min = min;
        }
        
        public int getMax() {
            return max;
        }
        
        public void setMax(int max) {
            this.max = max;
        }
        
        public int getInterval() {
            return interval;
        }
        
        public void setInterval(int interval) {
            this.interval = interval;
        }
        
        /**
         * xDefault is exposed to JSON as "default" through this getter and setter.
         */
        public int getDefault() {
            return xDefault;
        }
        
        public void setDefault(int xDefault) {
            this.xDefault = xDefault;
        }
        
        /**
         * Renames the property, so JSON reads and writes it as "maxlength".
         */
        @JsonProperty("maxlength")
        public int getMaxLength() {
            return maxLength;
        }
        
        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }
        
        
    }
    
    
    public FieldOptions getOptions() {
        return options;
    }
    
    public void setOptions(FieldOptions options) {
        // A null never clears existing options: the max length seeded by setId survives a JSON
        // "options": null, but any non-null object replaces it.
        if ( this.options == null || options != null) {
            this.options = options;
        }
    }


    /**
     * Tagged with the V3 view, so when a view is active Jackson binds this property only for that
     * view or views extending it.
     */
    @JsonView(Views.V3.class)
    public int getDemandFlag() {
        return this.demandFlag;
    }
    
    @JsonView(Views.V3.class)
    public void setDemandFlag(int flag) {
        this.demandFlag = flag;
    }
    
    public boolean hasDemandFlag(int checkFlag) {
        // True only when every bit of checkFlag is set: with demandFlag 5 (binary 101), checkFlag
        // 4 gives true, 6 masks to 4 and gives false, and 0 is always true.
        return (checkFlag == (this.demandFlag & checkFlag));
    }
    
    
    
}
