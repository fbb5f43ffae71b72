package com.veldalin.weixiao5412.model.result;

/** A classmate in the class grid. */
public class ClassMemberEntity {
    public String avatar;
    public String userName;
}
