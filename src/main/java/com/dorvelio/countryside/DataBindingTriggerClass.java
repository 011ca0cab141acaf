package com.dorvelio.countryside;

/**
 * 用于触发databinding生成的空类
 */
public class DataBindingTriggerClass {
}
