/*
 * Stand-in for ShareSDK's OnekeyShare list adapter, which no registry serves (only a field's type).
 */
package cn.sharesdk.onekeyshare;

public class MyAdapter {
}
