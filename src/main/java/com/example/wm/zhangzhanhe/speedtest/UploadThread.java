/*
 * Measures upload throughput by posting a fixed buffer to url repeatedly for about ten seconds.
 * Each completed post is added to the shared UploadStats.uploadedKb total. A failed attempt is
 * logged and retried under the same time limit.
 */
package com.example.wm.zhangzhanhe.speedtest;

import android.util.Log;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UploadThread extends Thread{
    URL url;
    public UploadThread(URL url)
    {
        this.url = url;
    }
    @Override
    public void run()
    {
        byte[] buffer = new byte[150 * 1024]; // 包大小
        long timeStart = System.currentTimeMillis(); // 线程开始时间
        while(true)
        {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) url
                        .openConnection();

                urlConnection.setDoOutput(true); // 使用 URL 连接进行输出
                urlConnection.setRequestMethod("POST"); // 使用 POST 方法
                urlConnection.setRequestProperty("Connection",
                        "Keep-Alive");
                DataOutputStream out = new DataOutputStream(
                        urlConnection.getOutputStream());
                out.write(buffer, 0, buffer.length); // 写入数据
                out.flush();
                // Reading the response code waits for the server to answer, so a post is counted
                // only after it is acknowledged.
                urlConnection.getResponseCode(); // 获取返回码
                // The buffer is 150 * 1024 bytes, and dividing by 1024.0 adds 150.0 per post.
                UploadStats.uploadedKb += buffer.length/1024.0;
                long timeNow = System.currentTimeMillis();
                double dt = (timeNow-timeStart)/1000.0;
                out.close();
                urlConnection.disconnect(); // 断开连接
                // The time is checked only after a post finishes, so a post started at 9.9 s still
                // completes and counts, and the run can go past 10 s.
                if(dt>= 10) break;	//退出条件
            } catch (Exception e) {
                Log.i("SpeedTest","Exception");
                e.printStackTrace();
                if (urlConnection != null) urlConnection.disconnect();
                // Without this check, a failing server would keep the loop retrying forever; with
                // it, failures stop at the same 10-second limit.
                if ((System.currentTimeMillis() - timeStart) / 1000.0 >= 10) break;
            }
        }
    }
}
