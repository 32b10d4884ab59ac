package com.neusoft.bsh.boot.threadprofile.profile;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Times one request on the current thread and the methods entered inside it, as a tree.
 */
public class ThreadProfile {

    private static final Logger log = LoggerFactory.getLogger(ThreadProfile.class);

    private static volatile long threshold = 1000L;

    /**
     * The open entries of this thread, the request at the bottom.
     */
    private static final ThreadLocal<Deque<Entry>> STACK = new ThreadLocal<>();

    public static void init(long thresholdMilliSeconds) {
        threshold = thresholdMilliSeconds;
    }

    /**
     * Starts the profile of a request, dropping any left on this thread.
     */
    public static void start(String name) {
        Deque<Entry> stack = new ArrayDeque<>();
        stack.push(new Entry(name));
        STACK.set(stack);
    }

    public static boolean isRunning() {
        return STACK.get() != null;
    }

    public static void enter(String name) {
        Deque<Entry> stack = STACK.get();
        if (stack == null) {
            return;
        }
        Entry entry = new Entry(name);
        stack.peek().children.add(entry);
        stack.push(entry);
    }

    public static void exit() {
        Deque<Entry> stack = STACK.get();
        if (stack == null || stack.size() < 2) {
            return;
        }
        stack.pop().end = System.currentTimeMillis();
    }

    /**
     * Ends the profile. When the request took the threshold or longer, its timing tree is logged
     * at warn level and returned; otherwise null.
     */
    public static String stop() {
        Deque<Entry> stack = STACK.get();
        STACK.remove();
        if (stack == null) {
            return null;
        }
        Entry root = stack.peekLast();
        root.end = System.currentTimeMillis();
        if (root.end - root.begin < threshold) {
            return null;
        }
        StringBuilder tree = new StringBuilder();
        root.print(tree, 0);
        log.warn("thread profile over {}ms:\n{}", threshold, tree);
        return tree.toString();
    }

    private static class Entry {
        private final String name;
        private final long begin = System.currentTimeMillis();
        private long end;
        private final List<Entry> children = new ArrayList<>();

        private Entry(String name) {
            this.name = name;
        }

        private void print(StringBuilder tree, int depth) {
            long cost = (end == 0 ? System.currentTimeMillis() : end) - begin;
            tree.append("  ".repeat(depth)).append(name).append(" ").append(cost).append("ms\n");
            children.forEach(child -> child.print(tree, depth + 1));
        }
    }
}
