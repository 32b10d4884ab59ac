package com.neusoft.bsh.boot.web.dto;

/**
 * 导航菜单dto结构
 *
 */
public interface INavMenuDto {
}
