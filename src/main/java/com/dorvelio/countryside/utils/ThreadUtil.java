/*
 * Keeps one shared thread pool, sized from the CPU count, behind a lazily created singleton.
 * getInstance builds the pool on its first call, execute passes runnables to it, and destroy shuts
 * it down and clears the singleton so a later getInstance starts a fresh pool. kd does not use the
 * pool; it turns a reader into a list of map points.
 */
package com.dorvelio.countryside.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MultiPointItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    /**
     * Volatile so that another thread reading it in getInstance sees a fully built pool.
     */
    private static volatile ThreadUtil instance = null;

    private ExecutorService executorService; // 线程池
    private BlockingQueue<Runnable> taskQueue;// 队列

    // 构造函数
    private ThreadUtil() {
        // Unbounded, so once cpuCount threads are busy, new tasks wait here rather than raising
        // the thread count toward the maximum.
        taskQueue = new LinkedBlockingQueue<>();
        // 可用的的CPU数量
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // 创建线程池
        executorService = new ThreadPoolExecutor(
                cpuCount,  //线程池中线程数量
                cpuCount * 2,   //最大线程数量为硬件线程数量 * 2
                1,
                TimeUnit.SECONDS,
                taskQueue,
                new ThreadPoolExecutor.AbortPolicy());
    }

    public static ThreadUtil getInstance() {
        if (instance == null) {
            synchronized (ThreadUtil.class) {
                if (instance == null) {
                    instance = new ThreadUtil();
                }
            }
        }
        return instance;
    }

    // 释放
    public static void destroy() {
        if (instance != null) {
            // shutdownNow interrupts running tasks and discards queued ones; clearing instance
            // lets the next getInstance build a new pool.
            instance.executorService.shutdownNow();
            instance.executorService = null;
            instance = null;
        }
    }

    // 调用线程执行
    public void execute(Runnable runnable) {
        // Read into a local so a concurrent destroy cannot null the field between check and use;
        // tasks on a destroyed instance, or on a pool shut down meanwhile, are silently dropped.
        ExecutorService executorService = this.executorService;
        if (executorService != null) {
            try {
                executorService.execute(runnable);
            } catch (RejectedExecutionException e) {
            }
        }
    }

    // 读完buffer中的数据，返回一个固定坐标点
    public List<MultiPointItem> kd(BufferedReader bufferedReader) throws IOException {
        // Reads the reader to its end, then returns a list holding one point built from fixed
        // values; the lines read do not affect the result.
        List<MultiPointItem> markerList = new ArrayList<>();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            line.split(",");
        }
        double lon = Double.parseDouble("22.86874");
        double lat = Double.parseDouble("113.07374");
        System.out.println("精度" + lon + lat);
        LatLng latLng = new LatLng(lon, lat, false);
        markerList.add(new MultiPointItem(latLng));
        return markerList;
    }
}
