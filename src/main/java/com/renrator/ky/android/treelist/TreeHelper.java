/*
 * Turns a flat list of annotated beans into linked Node trees and decides which nodes a list
 * shows. getSortedNodes reads each bean by reflection, links children to parents through a map
 * keyed by id and flattens the trees depth-first. filterVisibleNode then walks that flat order and
 * keeps a node only when every ancestor is expanded, so it expects the output of getSortedNodes.
 * setNodeChecked works on the links that getSortedNodes made.
 */
package com.renrator.ky.android.treelist;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeHelper {

    /**
     * Builds nodes from the annotated fields of the beans, links them by id/pId and returns them
     * roots first, each followed depth-first by its subtree. Nodes above defaultExpandLevel start
     * expanded.
     */
    static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        Map<Integer, Node> byId = new HashMap<>();
        for (T t : datas) {
            Node node = new Node();
            // Fields are matched by annotation, not by name, and the else-if chain lets each field
            // set at most one property. An id or pId field that is not an int, or a flag that is
            // not a boolean, makes getInt or getBoolean throw IllegalArgumentException.
            for (Field f : t.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.isAnnotationPresent(TreeNodeId.class)) {
                    node.id = f.getInt(t);
                } else if (f.isAnnotationPresent(TreeNodePid.class)) {
                    node.pId = f.getInt(t);
                } else if (f.isAnnotationPresent(TreeNodeLabel.class)) {
                    node.name = (String) f.get(t);
                } else if (f.isAnnotationPresent(TreeNodeIsVideo.class)) {
                    node.isVideo = f.getBoolean(t);
                } else if (f.isAnnotationPresent(TreeNodeIsCheck.class)) {
                    node.isChecked = f.getBoolean(t);
                }
            }
            nodes.add(node);
            // When two beans share an id, the later one replaces the earlier in the map, so
            // children attach to the later one.
            byId.put(node.id, node);
        }
        for (Node node : nodes) {
            Node parent = byId.get(node.pId);
            // A node whose pId matches no loaded node (0 for a root) or matches its own id stays a
            // root.
            if (parent != null && parent != node) {
                node.parent = parent;
                parent.children.add(node);
            }
        }
        List<Node> sorted = new ArrayList<>();
        for (Node node : nodes) {
            if (node.parent == null) {
                addSubtree(sorted, node, defaultExpandLevel);
            }
        }
        return sorted;
    }

    private static void addSubtree(List<Node> sorted, Node node, int defaultExpandLevel) {
        // childCount is reset to the number of linked children, so a larger count known from
        // elsewhere is lost here; the adapter's notifyData restores it.
        node.childCount = node.children.size();
        // Example: with defaultExpandLevel 1, roots (level 0) start expanded and their children
        // (level 1) start collapsed.
        node.isExpand = node.getLevel() < defaultExpandLevel;
        sorted.add(node);
        for (Node child : node.children) {
            addSubtree(sorted, child, defaultExpandLevel);
        }
    }

    /**
     * Keeps the nodes whose ancestors are all expanded and sets their expand/collapse icon.
     */
    static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> visible = new ArrayList<>();
        for (Node node : nodes) {
            Node p = node.parent;
            // Climbs while the ancestors are expanded; ending at null means no ancestor is
            // collapsed.
            while (p != null && p.isExpand) {
                p = p.parent;
            }
            if (p == null) {
                node.icon = node.children.isEmpty() ? -1
                        : node.isExpand ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float;
                visible.add(node);
            }
        }
        return visible;
    }

    /**
     * Sets the node and all its descendants to checked.
     */
    public static void setNodeChecked(Node node, boolean checked) {
        node.isChecked = checked;
        for (Node child : node.children) {
            setNodeChecked(child, checked);
        }
    }
}
