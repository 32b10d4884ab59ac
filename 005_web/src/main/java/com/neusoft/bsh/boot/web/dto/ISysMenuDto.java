/*
 * Contract for a menu entry exposing its jump URL, an extra URL and a menu code.
 */
package com.neusoft.bsh.boot.web.dto;

/**
 * 系统菜单dto结构
 *
 */
public interface ISysMenuDto {

    /**
     * 获取菜单跳转URL
     *
     * @return
     */
    String getMenuUrl();

    String getExtraUrl();

    String getMenuCode();


}
