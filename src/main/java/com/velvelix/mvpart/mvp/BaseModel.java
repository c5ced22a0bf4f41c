/*
 * Runs the init hook from its constructor, before a subclass's own fields are initialized.
 */
package com.velvelix.mvpart.mvp;

public abstract class BaseModel implements Model {

    public BaseModel() {
        init();
    }

    /**
     * 初始化,在子类调用父类的构造函数时自动调用
     */
    public void init(){

    }

    @Override
    public void onDestroy() {

    }
}
