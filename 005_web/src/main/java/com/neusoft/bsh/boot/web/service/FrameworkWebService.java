/*
 * Generic contract through which an application declares its user, system-menu and navigation-menu
 * DTO types, and returns the concrete menu classes as Class objects at runtime.
 */
package com.neusoft.bsh.boot.web.service;

import com.neusoft.bsh.boot.web.dto.INavMenuDto;
import com.neusoft.bsh.boot.web.dto.ISysMenuDto;
import com.neusoft.bsh.boot.web.dto.ISysUserInfoDto;

public interface FrameworkWebService<SYS_USER extends ISysUserInfoDto, SYS_MENU extends ISysMenuDto, NAV_MENU extends INavMenuDto> {

    /**
     * 系统中使用的SYS_MENU的class
     */
    Class<SYS_MENU> getSysMenuDtoClass();

    /**
     * 系统中使用的NAV_MENU的class
     */
    Class<NAV_MENU> getNavMenuDtoClass();
}
