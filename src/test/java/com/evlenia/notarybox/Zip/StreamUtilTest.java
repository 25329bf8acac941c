/*
 * Checks StreamUtil.copy on 10000 seeded random bytes, covering the returned count, the copied
 * content, the chunk sizes reported and a null input.
 */
package com.evlenia.notarybox.Zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class StreamUtilTest {
    @Test
    public void copyCopiesCountsAndReportsEachChunk() throws Exception {
        byte[] data = new byte[10000];
        new Random(1).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Long> chunks = new ArrayList<>();
        assertEquals(10000, StreamUtil.copy(new ByteArrayInputStream(data), out, chunks::add));
        assertArrayEquals(data, out.toByteArray());
        // Chunks are at most 4096 bytes, so 10000 bytes arrive as 4096, 4096 and 10000 − 8192 =
        // 1808.
        assertEquals(Arrays.asList(4096L, 4096L, 1808L), chunks);
        // A null input stream throws NullPointerException even with no listener.
        assertThrows(NullPointerException.class, () -> StreamUtil.copy(null, out, null));
    }
}
