package com.veldalin.weixiao5412.model.jentity;

/** One module of the home menu: type is the AppConfig.ENTRY_ACTIVITIES key. */
public class ClassConfigEntity {
    private final String type;
    private final String name;
    /** Unread items shown as a badge. */
    public int newCount;

    public ClassConfigEntity(String type, String name, int newCount) {
        this.type = type;
        this.name = name;
        this.newCount = newCount;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
