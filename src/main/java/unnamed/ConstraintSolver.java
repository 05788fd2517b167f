/*
 * Splits the children of a ConstraintLayout container into independent horizontal and vertical
 * widget groups. When the container wraps its content, the widest and tallest groups fix its size.
 * simpleSolvingPass first checks every child with canResolveDimension and rejects containers
 * holding a Flow. It then sorts children into guidelines, helpers and isolated widgets, and feeds
 * them, together with the container's own anchor dependents, through resolveWidgetGroup in a set
 * order. resolveWidgetGroup records each widget's group id on the widget, and findGroupById later
 * reads those ids to merge the groups of widgets with tied dimensions.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.Barrier;
import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.solver.widgets.Flow;
import androidx.constraintlayout.solver.widgets.Guideline;
import androidx.constraintlayout.solver.widgets.HelperWidget;
import androidx.constraintlayout.solver.widgets.analyzer.BasicMeasure;
import androidx.constraintlayout.solver.widgets.analyzer.WidgetGroup;

import java.util.ArrayList;

public class ConstraintSolver {
    /**
     * Returns the group that widget belongs to for this orientation, reusing, merging or creating
     * one, and adds the widget's anchor dependents to it. A widget already tagged with the passed
     * group returns that group at once. A widget tagged with another id pulls the passed group's
     * widgets into the listed group with that id, and the passed group is removed from groups. An
     * untagged widget (id -1) keeps the passed group, which may be null.
     */
    public static WidgetGroup resolveWidgetGroup(
            ConstraintWidget widget,
            int orientation,
            ArrayList<WidgetGroup> groups,
            WidgetGroup group) {
        int id;

        // find or create the group
        if (orientation == ConstraintWidget.HORIZONTAL) {
            id = widget.horizontalGroup;
        } else {
            id = widget.verticalGroup;
        }
        // Matching the passed group's id is what stops repeat visits: a widget already tagged with
        // this group returns here without walking its anchors again.
        if (id == -1 || (group != null && id == group.getId())) {
            if (id != -1) {
                return group;
            }
        } else {
            // search stage
            for (int i = 0; i < groups.size(); i++) {
                WidgetGroup candidate = groups.get(i);
                if (candidate.getId() == id) {
                    if (group != null) {
                        // Every widget of the passed group moves into the listed group that
                        // already owns this widget, and the emptied group is removed from the
                        // list.
                        group.moveTo(orientation, candidate);
                        groups.remove(group);
                    }
                    group = candidate;
                    break;
                }
            }
        }

        // Still no group: a helper first tries to join a listed group whose id its dependents
        // report; otherwise a fresh group for this orientation is created.
        if (group == null) {
            if ((widget instanceof HelperWidget)) {
                HelperWidget helper = (HelperWidget) widget;
                int helperId = helper.findGroupInDependents(orientation);
                if (helperId != -1) {
                    // search stage
                    for (int i = 0; i < groups.size(); i++) {
                        WidgetGroup candidate = groups.get(i);
                        if (candidate.getId() == helperId) {
                            group = candidate;
                            break;
                        }
                    }
                }
            }
            if (group == null) {
                group = new WidgetGroup(orientation);
            }
            groups.add(group);
        }

        // init the group's dependents if the widget was newly added to it
        if (group.add(widget)) {
            if (widget instanceof Guideline) {
                Guideline guideline = (Guideline) widget;
                // The guideline's own anchor is walked with the opposite orientation index: with
                // ConstraintWidget.HORIZONTAL being 0, a horizontal guideline passes 1 and a
                // vertical one passes 0.
                guideline.getAnchor().findDependents(guideline.getOrientation() == ConstraintWidget.HORIZONTAL ? 1 : 0, groups, group);
            }
            // The id is stored on the widget before its anchors are walked, so a later call for
            // this widget with this group stops at the early return.
            if (orientation == ConstraintWidget.HORIZONTAL) {
                widget.horizontalGroup = group.getId();
                widget.mLeft.findDependents(orientation, groups, group);
                widget.mRight.findDependents(orientation, groups, group);
            } else {
                widget.verticalGroup = group.getId();
                widget.mTop.findDependents(orientation, groups, group);
                // Baseline is walked with top and bottom, so widgets tied by baseline share a
                // vertical group.
                widget.mBaseline.findDependents(orientation, groups, group);
                widget.mBottom.findDependents(orientation, groups, group);
            }
            widget.mCenter.findDependents(orientation, groups, group);
        }
        return group;
    }

    /**
     * Linear search by id; returns null when nothing matches, as for a widget whose id is still
     * -1.
     */
    private static WidgetGroup findGroupById(ArrayList<WidgetGroup> groups, int id) {
        int n = groups.size();
        for (int i = 0; i < n; i++) {
            WidgetGroup group = groups.get(i);
            if (id == group.getId()) {
                return group;
            }
        }
        return null;
    }

    /**
     * Tries to size a wrap-content container from its independent widget groups. Returns true only
     * when width or height was fixed this way, and false when a child blocks the pass or fewer
     * than two groups form.
     */
    public static boolean simpleSolvingPass(ConstraintWidgetContainer constraintContainer, BasicMeasure.Measurer measurer) {
        ArrayList<ConstraintWidget> elements = constraintContainer.getChildren();
        int n = elements.size();
        for (int i = 0; i < n; i++) {
            ConstraintWidget child = elements.get(i);
            // A child whose width and height both fail canResolveDimension, or any Flow, ends the
            // pass before anything is changed.
            if (!canResolveDimension(
                    constraintContainer.getHorizontalDimensionBehaviour(), constraintContainer.getVerticalDimensionBehaviour(),
                    child.getHorizontalDimensionBehaviour(), child.getVerticalDimensionBehaviour())) {
                return false;
            }
            if ((child instanceof Flow)) {
                return false;
            }
        }
        // Counts a grouping attempt in the optional metrics, reached only after every child passed
        // the checks above.
        if (constraintContainer.mMetrics != null) {
            constraintContainer.mMetrics.grouping++;
        }
        {
            // Lists are created lazily, so a null list below means no widget of that kind was
            // found.
            ArrayList<HelperWidget> horizontalHelpers = null;
            ArrayList<HelperWidget> verticalHelpers = null;
            ArrayList<Guideline> horizontalGuidelines = null;
            ArrayList<Guideline> verticalGuidelines = null;
            ArrayList<ConstraintWidget> horizontallyIsolated = null;
            ArrayList<ConstraintWidget> verticallyIsolated = null;
            for (int i = 0; i < n; i++) {
                ConstraintWidget widget = elements.get(i);
                if (!canResolveDimension(
                        constraintContainer.getHorizontalDimensionBehaviour(), constraintContainer.getVerticalDimensionBehaviour(),
                        widget.getHorizontalDimensionBehaviour(), widget.getVerticalDimensionBehaviour())) {
                    ConstraintWidgetContainer.measure(widget, measurer, constraintContainer.mMeasure,
                            BasicMeasure.Measure.SELF_DIMENSIONS);
                }
                if (widget instanceof Guideline) {
                    Guideline guideline = (Guideline) widget;
                    if (guideline.getOrientation() == ConstraintWidget.HORIZONTAL) {
                        if (horizontalGuidelines == null) {
                            horizontalGuidelines = new ArrayList<>();
                        }
                        horizontalGuidelines.add(guideline);
                    }
                    if (guideline.getOrientation() == ConstraintWidget.VERTICAL) {
                        if (verticalGuidelines == null) {
                            verticalGuidelines = new ArrayList<>();
                        }
                        verticalGuidelines.add(guideline);
                    }
                }
                if ((widget instanceof HelperWidget)) {
                    // A barrier acts along one axis and goes only to that axis's list, while any
                    // other helper goes to both lists.
                    if (widget instanceof Barrier) {
                        Barrier barrier = (Barrier) widget;
                        if (barrier.getOrientation() == ConstraintWidget.HORIZONTAL) {
                            if (horizontalHelpers == null) {
                                horizontalHelpers = new ArrayList<>();
                            }
                            horizontalHelpers.add(barrier);
                        }
                        if (barrier.getOrientation() == ConstraintWidget.VERTICAL) {
                            if (verticalHelpers == null) {
                                verticalHelpers = new ArrayList<>();
                            }
                            verticalHelpers.add(barrier);
                        }
                    } else {
                        HelperWidget helper = (HelperWidget) widget;
                        if (horizontalHelpers == null) {
                            horizontalHelpers = new ArrayList<>();
                        }
                        horizontalHelpers.add(helper);
                        if (verticalHelpers == null) {
                            verticalHelpers = new ArrayList<>();
                        }
                        verticalHelpers.add(helper);
                    }
                }
                // implies that the widget is horizontally isolated
                if (widget.mLeft.mTarget == null && widget.mRight.mTarget == null && !(widget instanceof Guideline)
                        && !(widget instanceof Barrier)) {
                    if (horizontallyIsolated == null) {
                        horizontallyIsolated = new ArrayList<>();
                    }
                    horizontallyIsolated.add(widget);
                }
                // implies that the widget is vertically isolated
                if (widget.mTop.mTarget == null && widget.mBottom.mTarget == null && widget.mBaseline.mTarget == null
                        && !(widget instanceof Guideline) && !(widget instanceof Barrier)) {
                    if (verticallyIsolated == null) {
                        verticallyIsolated = new ArrayList<>();
                    }
                    verticallyIsolated.add(widget);
                }
            }
            // Horizontal groups are built first: vertical guidelines, then horizontal helpers,
            // then widgets on the container's left, right and center anchors, then isolated
            // widgets. A widget already grouped by an earlier step comes back unchanged from
            // resolveWidgetGroup.
            ArrayList<WidgetGroup> groups = new ArrayList<>();

            if (verticalGuidelines != null) {
                for (Guideline guidelineV : verticalGuidelines) {
                    // A vertical guideline fixes an x position, so it is grouped horizontally;
                    // horizontal guidelines below are grouped vertically.
                    resolveWidgetGroup(guidelineV, ConstraintWidget.HORIZONTAL, groups, null);
                }
            }
            if (horizontalHelpers != null) {
                for (HelperWidget helper : horizontalHelpers) {
                    WidgetGroup group = resolveWidgetGroup(helper, ConstraintWidget.HORIZONTAL, groups, null);
                    // Once the helper's group exists, addDependents joins the helper's referenced
                    // widgets to it, and cleanup then runs against the full list of groups.
                    helper.addDependents(groups, ConstraintWidget.HORIZONTAL, group);
                    group.cleanup(groups);
                }
            }
            ConstraintAnchor anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.LEFT);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetGroup(dependent.mOwner, ConstraintWidget.HORIZONTAL, groups, null);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.RIGHT);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetGroup(dependent.mOwner, ConstraintWidget.HORIZONTAL, groups, null);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.CENTER);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetGroup(dependent.mOwner, ConstraintWidget.HORIZONTAL, groups, null);
                }
            }
            if (horizontallyIsolated != null) {
                for (ConstraintWidget horizontalWidget : horizontallyIsolated) {
                    resolveWidgetGroup(horizontalWidget, ConstraintWidget.HORIZONTAL, groups, null);
                }
            }
            // Vertical groups follow the same order, with the container's baseline anchor walked
            // between top and bottom.
            if (horizontalGuidelines != null) {
                for (Guideline guidelineH : horizontalGuidelines) {
                    resolveWidgetGroup(guidelineH, ConstraintWidget.VERTICAL, groups, null);
                }
            }
            if (verticalHelpers != null) {
                for (HelperWidget helper : verticalHelpers) {
                    WidgetGroup group = resolveWidgetGroup(helper, ConstraintWidget.VERTICAL, groups, null);
                    helper.addDependents(groups, ConstraintWidget.VERTICAL, group);
                    group.cleanup(groups);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.TOP);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetGroup(dependent.mOwner, ConstraintWidget.VERTICAL, groups, null);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.BASELINE);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetGroup(dependent.mOwner, ConstraintWidget.VERTICAL, groups, null);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.BOTTOM);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetGroup(dependent.mOwner, ConstraintWidget.VERTICAL, groups, null);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.CENTER);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetGroup(dependent.mOwner, ConstraintWidget.VERTICAL, groups, null);
                }
            }
            if (verticallyIsolated != null) {
                for (ConstraintWidget verticalWidget : verticallyIsolated) {
                    resolveWidgetGroup(verticalWidget, ConstraintWidget.VERTICAL, groups, null);
                }
            }
            // A widget whose two dimensions are tied cannot be solved per axis. Its horizontal
            // group is moved into its vertical group, which becomes BOTH, and the horizontal group
            // is removed. If either id finds no group, the widget is left as it is.
            for (int i = 0; i < n; i++) {
                ConstraintWidget widget = elements.get(i);
                if (widget.oppositeDimensionsTied()) {
                    WidgetGroup horizontalGroup = findGroupById(groups, widget.horizontalGroup);
                    WidgetGroup verticalGroup = findGroupById(groups, widget.verticalGroup);
                    if (horizontalGroup != null && verticalGroup != null) {
                        horizontalGroup.moveTo(ConstraintWidget.HORIZONTAL, verticalGroup);
                        verticalGroup.setOrientation(ConstraintWidget.BOTH);
                        groups.remove(horizontalGroup);
                    }
                }
            }
            // With zero or one group the pass stops and reports false, without changing the
            // container's size or behaviour.
            if (groups.size() <= 1) {
                return false;
            }
            WidgetGroup heightNode = null;
            WidgetGroup widthNode = null;
            // Every group that is not purely vertical (horizontal or BOTH) is measured along x
            // with authority cleared. Only a strictly larger size replaces the maximum: sizes 120,
            // 300 and 300 give width 300, and the first group of 300 becomes authoritative.
            if (constraintContainer.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                int max = 0;
                for (WidgetGroup group : groups) {
                    if (group.getOrientation() == ConstraintWidget.VERTICAL) {
                        continue;
                    }
                    group.setAuthoritative(false);
                    int currentSize = group.measureWrap(constraintContainer.getSystem(), ConstraintWidget.HORIZONTAL);
                    if (currentSize > max) {
                        max = currentSize;
                        widthNode = group;
                    }
                }
                // If every measured size is 0, no group is chosen and the container keeps
                // WRAP_CONTENT; otherwise it becomes FIXED at the largest width.
                if (widthNode != null) {
                    constraintContainer.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                    constraintContainer.setWidth(max);
                    widthNode.setAuthoritative(true);
                }
            }
            // Height mirrors the width step, skipping purely horizontal groups and measuring along
            // y.
            if (constraintContainer.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                int max = 0;
                for (WidgetGroup group : groups) {
                    if (group.getOrientation() == ConstraintWidget.HORIZONTAL) {
                        continue;
                    }
                    group.setAuthoritative(false);
                    int currentSize = group.measureWrap(constraintContainer.getSystem(), ConstraintWidget.VERTICAL);
                    if (currentSize > max) {
                        max = currentSize;
                        heightNode = group;
                    }
                }
                if (heightNode != null) {
                    constraintContainer.setVerticalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                    constraintContainer.setHeight(max);
                    heightNode.setAuthoritative(true);
                }
            }
            // True if either axis was fixed, for example width fixed while height stays
            // WRAP_CONTENT.
            return widthNode != null || heightNode != null;
        }
    }

    /**
     * A widget passes if at least one axis resolves directly. FIXED and WRAP_CONTENT always do,
     * MATCH_PARENT does only when that axis of the parent is not WRAP_CONTENT, and any other
     * behaviour never does. For example, width MATCH_CONSTRAINT with height FIXED passes. Width
     * MATCH_PARENT in a wrap-content parent with height MATCH_CONSTRAINT fails.
     */
    public static boolean canResolveDimension(
            ConstraintWidget.DimensionBehaviour parentWidth, ConstraintWidget.DimensionBehaviour parentHeight,
            ConstraintWidget.DimensionBehaviour widthBehavior, ConstraintWidget.DimensionBehaviour heightBehavior) {
        boolean canResolveWidth = false;
        boolean canResolveHeight = false;
        // && binds before ||, so the parent check applies only to the MATCH_PARENT case.
        if (widthBehavior == ConstraintWidget.DimensionBehaviour.FIXED
                || widthBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                || widthBehavior == ConstraintWidget.DimensionBehaviour.MATCH_PARENT &&
                parentWidth != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            canResolveWidth = true;
        }
        if (heightBehavior == ConstraintWidget.DimensionBehaviour.FIXED
                || heightBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                || heightBehavior == ConstraintWidget.DimensionBehaviour.MATCH_PARENT &&
                parentHeight != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            canResolveHeight = true;
        }
        return canResolveWidth || canResolveHeight;
    }
}
