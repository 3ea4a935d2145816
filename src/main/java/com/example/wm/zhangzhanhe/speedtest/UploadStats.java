/*
 * Static, so one counter is shared by every run and thread.
 */
package com.example.wm.zhangzhanhe.speedtest;

/**
 * The KB that UploadThread has sent; the Test page sets it to 0 before each run.
 */
class UploadStats {
    static double uploadedKb;
}
