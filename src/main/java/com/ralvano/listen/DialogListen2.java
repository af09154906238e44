package com.ralvano.listen;

/**
 * 对话框回调(SelectTwoDialog 保留的字段类型)
 */
public interface DialogListen2 {
}
