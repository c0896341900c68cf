/*
 * Catalogue of user-center errors, each constant pairing a numeric code with a Chinese user-facing
 * message exposed through the IEnum contract.
 */
package com.valdanix.pinghu.usercenter.application.exception;

import com.valdanix.pinghu.common.enums.IEnum;

public enum UnifiedExceptionEnum implements IEnum {
	/**
	 * Codes are grouped by hundreds: 100xx for ID and phone checks, 101xx for organizations, 102xx
	 * for users, positions and passwords, 103xx for data permissions.
	 */
	ID_NOT_EXIST(10001, "ID错误！"),
	ID_IS_NULL_ERROR(10002, "ID不能为空！"),
	PHONE_ERROR(10003, "手机号格式错误！"),
	ORG_NAME_EXIST(10101, "同级下已存在相同名称的机构！"),
	ORG_DELETE_ERROR(10102, "机构下存在人员，无法删除！"),
	ORG_NOT_EXIST(10103, "机构不存在！"),
	SAME_USER_NAME_ERROR(10201, "用户名已存在！"),
	POSITION_TYPE_ERROR(10202, "职位类型错误！"),
	POSITION_CHIEF_EXIST(10203, "该机构已存在科长！"),
	POST_TYPE_HAD_EXIST(10204, "该机构已存在班组负责人！"),
	USER_NOT_EXIST_ERROR(10205, "用户不存在！"),
	PWD_CONFIRM_NEW_NOT_SAME_ERROR(10206, "确认密码与新密码不一致！"),
	PWD_OLD_ERROR(10207, "旧密码错误！"),
	DATA_PERMISSION_PARENT_NOT_EXIST(10301, "上级数据权限不存在！"),
	/**
	 * The lone semicolon ends the constant list so the fields and constructor can follow.
	 */
	;
	private Integer code;

	private String message;

	UnifiedExceptionEnum(Integer code, String message) {
		this.code = code;
		this.message = message;
	}

	public Integer getCode() {
		return this.code;
	}

	@Override
	public String getMessage() {
		return this.message;
	}
}
