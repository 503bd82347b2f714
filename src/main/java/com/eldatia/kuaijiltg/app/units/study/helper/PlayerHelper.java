/*
 * Rewrites a cached video's m3u8 playlist into a local playlist file. Segment lines are changed to
 * point at files in the cache folder, and tag and blank lines are kept as they are after trimming.
 */
package com.eldatia.kuaijiltg.app.units.study.helper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 离线播放: 把缓存视频的 m3u8 改写为本地播放列表, 分片指向缓存目录中的文件
 */
public class PlayerHelper {

    public void creatM3U8File(String m3u8, String cacheFolder, String filePath) {
        StringBuilder local = new StringBuilder();
        for (String line : (m3u8 == null ? "" : m3u8).split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                String name = line.contains("?") ? line.substring(0, line.indexOf('?')) : line;
                line = cacheFolder + name.substring(name.lastIndexOf('/') + 1);
            }
            local.append(line).append('\n');
        }
        try {
            new File(cacheFolder).mkdirs();
            Files.write(new File(filePath).toPath(), local.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
