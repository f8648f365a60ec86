/*
 * Records a single-character edit: the character, its index in the text, and whether it was
 * inserted or deleted.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

public class EatableTextOperation {
    /**
     * These package-private fields are set only by the constructor.
     */
    Integer index;
    String character;
    EatableTextOperationType type;

    public EatableTextOperation(String character, Integer index, EatableTextOperationType type) {
        this.character = character;
        this.type = type;
        this.index = index;
    }

    public String getCharacter() {
        return this.character;
    }

    public Integer getIndex() {
        return this.index;
    }

    public EatableTextOperationType getType() {
        return this.type;
    }

}
