// Stand-in for net.ypresto.qtfaststart (qtfaststart-java; no registry serves it): QtFastStart.fastStart
// moves an MP4/QuickTime file's moov atom in front of its first mdat atom, so that playback can start
// before the whole file is read, and shifts the chunk offsets (stco/co64) by the moov atom's move.
package net.ypresto.qtfaststart;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Moves an MP4's moov atom ahead of its first mdat atom. fastStart walks the top-level atoms with
 * readHeader, reads moov into memory and patches its stco/co64 chunk offsets with
 * shiftChunkOffsets, then writes the output with copy in this order: the leading atoms, moov, the
 * span from mdat up to moov, and the rest.
 */
public class QtFastStart {

    public static class QtFastStartException extends Exception {
        public QtFastStartException(String message) {
            super(message);
        }
    }

    /**
     * Writes to out a copy of in with the moov atom moved before the first mdat atom. Returns false,
     * writing nothing, when moov already comes first.
     */
    public static boolean fastStart(File in, File out) throws IOException, QtFastStartException {
        try (RandomAccessFile inFile = new RandomAccessFile(in, "r")) {
            FileChannel input = inFile.getChannel();
            long fileSize = input.size();
            long moovStart = -1, moovSize = 0, mdatStart = -1;
            long pos = 0;
            while (pos < fileSize) {
                long[] header = readHeader(input, pos, fileSize);
                long size = header[0];
                int type = (int) header[1];
                if (type == fourCc("moov")) {
                    moovStart = pos;
                    moovSize = size;
                } else if (type == fourCc("mdat") && mdatStart < 0) {
                    mdatStart = pos;
                }
                pos += size;
            }
            if (moovStart < 0) throw new QtFastStartException("no moov atom");
            if (mdatStart < 0) throw new QtFastStartException("no mdat atom");
            if (moovStart < mdatStart) return false;
            if (moovSize > Integer.MAX_VALUE) throw new QtFastStartException("moov atom too large");

            ByteBuffer moov = ByteBuffer.allocate((int) moovSize);
            readFully(input, moov, moovStart);
            // The atoms from mdatStart up to the moov atom move down by moovSize; later ones stay.
            shiftChunkOffsets(moov, 0, (int) moovSize, mdatStart, moovStart, moovSize);

            try (RandomAccessFile outFile = new RandomAccessFile(out, "rw")) {
                outFile.setLength(0);
                FileChannel output = outFile.getChannel();
                copy(input, 0, mdatStart, output);
                moov.rewind();
                while (moov.hasRemaining()) output.write(moov);
                copy(input, mdatStart, moovStart - mdatStart, output);
                copy(input, moovStart + moovSize, fileSize - moovStart - moovSize, output);
            }
            return true;
        }
    }

    private static int fourCc(String name) {
        return (name.charAt(0) << 24) | (name.charAt(1) << 16) | (name.charAt(2) << 8) | name.charAt(3);
    }

    /** Size and type of the top-level atom at pos; size 0 means "to the end of the file". */
    private static long[] readHeader(FileChannel input, long pos, long fileSize) throws IOException, QtFastStartException {
        if (fileSize - pos < 8) throw new QtFastStartException("truncated atom header at " + pos);
        ByteBuffer header = ByteBuffer.allocate(16);
        header.limit(8);
        readFully(input, header, pos);
        long size = header.getInt(0) & 0xFFFFFFFFL;
        int type = header.getInt(4);
        if (size == 1) {
            if (fileSize - pos < 16) throw new QtFastStartException("truncated atom header at " + pos);
            header.limit(16);
            header.position(8);
            readFully(input, header, pos + 8);
            size = header.getLong(8);
            if (size < 16) throw new QtFastStartException("bad atom size at " + pos);
        } else if (size == 0) {
            size = fileSize - pos;
        } else if (size < 8) {
            throw new QtFastStartException("bad atom size at " + pos);
        }
        if (size > fileSize - pos) throw new QtFastStartException("atom at " + pos + " runs past the end of the file");
        return new long[]{size, type};
    }

    /**
     * Walks the atoms in moov[start, end), descending into the containers that lead to the chunk
     * offset tables, and moves each offset in [from, to) by delta.
     */
    private static void shiftChunkOffsets(ByteBuffer moov, int start, int end, long from, long to, long delta)
            throws QtFastStartException {
        int pos = start;
        while (pos < end) {
            if (end - pos < 8) throw new QtFastStartException("truncated atom in moov");
            long size = moov.getInt(pos) & 0xFFFFFFFFL;
            int type = moov.getInt(pos + 4);
            int headerSize = 8;
            if (size == 1) {
                if (end - pos < 16) throw new QtFastStartException("truncated atom in moov");
                size = moov.getLong(pos + 8);
                headerSize = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < headerSize || size > end - pos) throw new QtFastStartException("bad atom size in moov");
            int atomEnd = pos + (int) size;
            if (type == fourCc("cmov")) {
                throw new QtFastStartException("compressed moov atom is not supported");
            } else if (type == fourCc("moov") || type == fourCc("trak") || type == fourCc("mdia")
                    || type == fourCc("minf") || type == fourCc("stbl")) {
                shiftChunkOffsets(moov, pos + headerSize, atomEnd, from, to, delta);
            } else if (type == fourCc("stco") || type == fourCc("co64")) {
                boolean wide = type == fourCc("co64");
                int entries = pos + headerSize + 8;
                if (entries > atomEnd) throw new QtFastStartException("truncated chunk offset table");
                long count = moov.getInt(pos + headerSize + 4) & 0xFFFFFFFFL;
                if (count * (wide ? 8 : 4) > atomEnd - entries) throw new QtFastStartException("truncated chunk offset table");
                for (int i = 0; i < count; i++) {
                    if (wide) {
                        int at = entries + i * 8;
                        long offset = moov.getLong(at);
                        if (offset >= from && offset < to) moov.putLong(at, offset + delta);
                    } else {
                        int at = entries + i * 4;
                        long offset = moov.getInt(at) & 0xFFFFFFFFL;
                        if (offset >= from && offset < to) {
                            offset += delta;
                            if (offset > 0xFFFFFFFFL) throw new QtFastStartException("chunk offset does not fit in stco");
                            moov.putInt(at, (int) offset);
                        }
                    }
                }
            }
            pos = atomEnd;
        }
    }

    private static void readFully(FileChannel input, ByteBuffer buffer, long pos) throws IOException, QtFastStartException {
        while (buffer.hasRemaining()) {
            int read = input.read(buffer, pos);
            if (read < 0) throw new QtFastStartException("unexpected end of file");
            pos += read;
        }
    }

    private static void copy(FileChannel input, long pos, long count, FileChannel output) throws IOException {
        while (count > 0) {
            long sent = input.transferTo(pos, count, output);
            pos += sent;
            count -= sent;
        }
    }
}
