/*
 * Returns a new ShakeController on every call; param reaches the constructor, which does not keep
 * it.
 */
package com.example.ewansocialsdk.screenshot;

import com.example.ewansocialsdk.shake2.ShakeShareController;

/**
 * 摇一摇控制器工厂类
 */
public class ShakeControllerFactory {

    /**
     * 创建摇一摇控制器
     * 
     * @param param
     * @return
     */
    public static ShakeShareController createController(String param) {
        return new ShakeController(param);
    }

}
