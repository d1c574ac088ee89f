/*
 * Mutable holder for one value of type T, so a callee can replace the value its caller sees.
 */
package com.mivaro.tv.ebuy.utils;

public class ObjectReference<T> {
    private T referent;

    public ObjectReference(T referent){
        this.referent = referent;
    }

    public ObjectReference(){
    }

    public T getReferent() {
        return referent;
    }

    public void setReferent(T referent) {
        this.referent = referent;
    }
    
}
