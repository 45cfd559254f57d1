package com.sollevel.common.base;

/**
 * model 基类（标记接口）
 */
public interface BaseModel {
}
