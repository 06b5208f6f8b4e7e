/*
 * Serializable bean for one appliance instruction: duration, command, mode, temperature with its
 * unit, and a button label, all public fields. toString lists every field in order and quotes the
 * string ones.
 */
package com.dorrara.core.bean.recipe;

import java.io.Serializable;

public class Instruction implements Serializable {
    public int duration;
    public String command;
    public String mode;
    public int temperature;
    public String temperature_unit;
    public String button_label;

    @Override
    public String toString() {
        return "Instruction{" +
                "duration=" + duration +
                ", command='" + command + '\'' +
                ", mode='" + mode + '\'' +
                ", temperature=" + temperature +
                ", temperature_unit='" + temperature_unit + '\'' +
                ", button_label='" + button_label + '\'' +
                '}';
    }
}
