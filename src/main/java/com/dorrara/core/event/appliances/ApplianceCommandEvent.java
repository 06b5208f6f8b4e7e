/*
 * Pairs an Instruction with an int event kind, named by TYPE_STATUS or TYPE_COMMAND; neither value
 * changes after construction, and the constructor accepts any int without checking it.
 */
package com.dorrara.core.event.appliances;

import com.dorrara.core.bean.recipe.Instruction;

public class ApplianceCommandEvent {
    private final Instruction mInstruction;
    private int mType;
    public static final int TYPE_STATUS = 149;//状态事件
    public static final int TYPE_COMMAND = 749;//命令事件

    public ApplianceCommandEvent(int eventType,Instruction instruction){
        this.mType = eventType;
        this.mInstruction = instruction;
    }

    public int getType(){
        return mType;
    }

    public Instruction getInstruction(){
        return mInstruction;
    }
}
