package com.dorrara.dorrara.oven;

import com.dorrara.core.bean.recipe.Instruction;
import com.dorrara.core.bean.recipe.Instructions;

import java.util.ArrayList;

/**
 * Appliance commands the app sends on its own, outside a recipe step.
 */
public class OvenCommandFactory {

    /**
     * The command of the oven's manual screen: stop, which returns the oven to its initial state.
     */
    public static ArrayList<Instructions> createDefaultCommands() {
        Instruction stop = new Instruction();
        // Lower-case "stop" matches CookingFragment's case-insensitive check, so sending it resets
        // the CookingTimer and shows code 7.
        stop.command = "stop";
        Instructions group = new Instructions();
        // Sent as the only group, since CookingFragment uses just the first one.
        group.type = "oven";
        group.instructions = new ArrayList<>();
        group.instructions.add(stop);
        ArrayList<Instructions> commands = new ArrayList<>();
        commands.add(group);
        return commands;
    }
}
