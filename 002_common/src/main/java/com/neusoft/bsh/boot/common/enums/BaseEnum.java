package com.neusoft.bsh.boot.common.enums;

import java.util.Objects;

/**
 * An enum shown as an option: its value, its text and its constant name.
 */
public interface BaseEnum {

    Object getOptionValue();

    String getOptionText();

    String getEnumName();

    /**
     * The constant of enumClass whose option value equals value, or null when none does.
     */
    static <T extends BaseEnum> T getEnumByValue(Class<T> enumClass, Object value) {
        if (enumClass == null || enumClass.getEnumConstants() == null) {
            return null;
        }
        for (T item : enumClass.getEnumConstants()) {
            if (Objects.equals(item.getOptionValue(), value)) {
                return item;
            }
        }
        return null;
    }
}
