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
    public static WidgetGroup resolveWidgetAnchor(
            ConstraintWidget widget,
            int orientation,
            ArrayList<WidgetGroup> anchorNodes,
            WidgetGroup rootAnchor) {
        int id;

        // find or create the group
        if (orientation == 0) {
            id = widget.horizontalGroup;
        } else {
            id = widget.verticalGroup;
        }
        if (id == -1 || (rootAnchor != null && id == rootAnchor.getId())) {
            if (id != -1) {
                return rootAnchor;
            }
        } else {
            // search stage
            for (int i = 0; i < anchorNodes.size(); i++) {
                WidgetGroup anchorNode = anchorNodes.get(i);
                if (anchorNode.getId() == id) {
                    if (rootAnchor != null) {
                        rootAnchor.moveTo(orientation, anchorNode);
                        anchorNodes.remove(rootAnchor);
                    }
                    rootAnchor = anchorNode;
                    break;
                }
            }
        }

        if (rootAnchor == null) {
            if ((widget instanceof HelperWidget)) {
                HelperWidget helper = (HelperWidget) widget;
                int helperId = helper.findGroupInDependents(orientation);
                if (helperId != -1) {
                    // search stage
                    for (int i = 0; i < anchorNodes.size(); i++) {
                        WidgetGroup anchorNode = anchorNodes.get(i);
                        if (anchorNode.getId() == helperId) {
                            rootAnchor = anchorNode;
                            break;
                        }
                    }
                }
            }
            if (rootAnchor == null) {
                rootAnchor = new WidgetGroup(orientation);
            }
            anchorNodes.add(rootAnchor);
        }

        // init the group's dependents if the widget was newly added to it
        if (rootAnchor.add(widget)) {
            if (widget instanceof Guideline) {
                Guideline guideline = (Guideline) widget;
                guideline.getAnchor().findDependents(guideline.getOrientation() == 0 ? 1 : 0, anchorNodes, rootAnchor);
            }
            if (orientation == 0) {
                widget.horizontalGroup = rootAnchor.getId();
                widget.mLeft.findDependents(orientation, anchorNodes, rootAnchor);
                widget.mRight.findDependents(orientation, anchorNodes, rootAnchor);
            } else {
                widget.verticalGroup = rootAnchor.getId();
                widget.mTop.findDependents(orientation, anchorNodes, rootAnchor);
                widget.mBaseline.findDependents(orientation, anchorNodes, rootAnchor);
                widget.mBottom.findDependents(orientation, anchorNodes, rootAnchor);
            }
            widget.mCenter.findDependents(orientation, anchorNodes, rootAnchor);
        }
        return rootAnchor;
    }

    private static WidgetGroup findAnchorById(ArrayList<WidgetGroup> anchors, int id) {
        int n = anchors.size();
        for (int i = 0; i < n; i++) {
            WidgetGroup group = anchors.get(i);
            if (id == group.getId()) {
                return group;
            }
        }
        return null;
    }

    public static boolean solveChains(ConstraintWidgetContainer constraintContainer, BasicMeasure.Measurer metrics) {
        ArrayList<ConstraintWidget> elements = constraintContainer.getChildren();
        int n = elements.size();
        for (int i = 0; i < n; i++) {
            ConstraintWidget e = elements.get(i);
            if (!canResolveDimension(
                    constraintContainer.getHorizontalDimensionBehaviour(), constraintContainer.getVerticalDimensionBehaviour(),
                    e.getHorizontalDimensionBehaviour(), e.getVerticalDimensionBehaviour())) {
                return false;
            }
            if ((e instanceof Flow)) {
                return false;
            }
        }
        if (constraintContainer.mMetrics != null) {
            constraintContainer.mMetrics.grouping++;
        }
        {
            ArrayList<HelperWidget> helpers0 = null;
            ArrayList<HelperWidget> helpers1 = null;
            ArrayList<Guideline> guidelines0 = null;
            ArrayList<Guideline> guidelines1 = null;
            ArrayList<ConstraintWidget> strongClearIsolated0 = null;
            ArrayList<ConstraintWidget> strongClearIsolated1 = null;
            for (int i = 0; i < n; i++) {
                ConstraintWidget widget = elements.get(i);
                if (!canResolveDimension(
                        constraintContainer.getHorizontalDimensionBehaviour(), constraintContainer.getVerticalDimensionBehaviour(),
                        widget.getHorizontalDimensionBehaviour(), widget.getVerticalDimensionBehaviour())) {
                    ConstraintWidgetContainer.measure(widget, metrics, constraintContainer.mMeasure,
                            BasicMeasure.Measure.SELF_DIMENSIONS);
                }
                if (widget instanceof Guideline) {
                    Guideline guideline = (Guideline) widget;
                    if (guideline.getOrientation() == 0) {
                        if (guidelines0 == null) {
                            guidelines0 = new ArrayList<>();
                        }
                        guidelines0.add(guideline);
                    }
                    if (guideline.getOrientation() == 1) {
                        if (guidelines1 == null) {
                            guidelines1 = new ArrayList<>();
                        }
                        guidelines1.add(guideline);
                    }
                }
                if ((widget instanceof HelperWidget)) {
                    if (widget instanceof Barrier) {
                        Barrier barrier = (Barrier) widget;
                        if (barrier.getOrientation() == 0) {
                            if (helpers0 == null) {
                                helpers0 = new ArrayList<>();
                            }
                            helpers0.add(barrier);
                        }
                        if (barrier.getOrientation() == 1) {
                            if (helpers1 == null) {
                                helpers1 = new ArrayList<>();
                            }
                            helpers1.add(barrier);
                        }
                    } else {
                        HelperWidget helper = (HelperWidget) widget;
                        if (helpers0 == null) {
                            helpers0 = new ArrayList<>();
                        }
                        helpers0.add(helper);
                        if (helpers1 == null) {
                            helpers1 = new ArrayList<>();
                        }
                        helpers1.add(helper);
                    }
                }
                // implies that the widget is horizontally isolated
                if (widget.mLeft.mTarget == null && widget.mRight.mTarget == null && !(widget instanceof Guideline)
                        && !(widget instanceof Barrier)) {
                    if (strongClearIsolated0 == null) {
                        strongClearIsolated0 = new ArrayList<>();
                    }
                    strongClearIsolated0.add(widget);
                }
                // implies that the widget is vertically isolated
                if (widget.mTop.mTarget == null && widget.mBottom.mTarget == null && widget.mBaseline.mTarget == null
                        && !(widget instanceof Guideline) && !(widget instanceof Barrier)) {
                    if (strongClearIsolated1 == null) {
                        strongClearIsolated1 = new ArrayList<>();
                    }
                    strongClearIsolated1.add(widget);
                }
            }
            ArrayList<WidgetGroup> anchors = new ArrayList<>();

            if (guidelines1 != null) {
                for (Guideline guidelineV : guidelines1) {
                    resolveWidgetAnchor(guidelineV, 0, anchors, null);
                }
            }
            if (helpers0 != null) {
                for (HelperWidget helper : helpers0) {
                    WidgetGroup anchor = resolveWidgetAnchor(helper, 0, anchors, null);
                    helper.addDependents(anchors, 0, anchor);
                    anchor.cleanup(anchors);
                }
            }
            ConstraintAnchor anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.LEFT);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetAnchor(dependent.mOwner, 0, anchors, null);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.RIGHT);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetAnchor(dependent.mOwner, 0, anchors, null);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.CENTER);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetAnchor(dependent.mOwner, 0, anchors, null);
                }
            }
            if (strongClearIsolated0 != null) {
                for (ConstraintWidget horizontalWidget : strongClearIsolated0) {
                    resolveWidgetAnchor(horizontalWidget, 0, anchors, null);
                }
            }
            if (guidelines0 != null) {
                for (Guideline guidelineH : guidelines0) {
                    resolveWidgetAnchor(guidelineH, 1, anchors, null);
                }
            }
            if (helpers1 != null) {
                for (HelperWidget helper : helpers1) {
                    WidgetGroup anchor2 = resolveWidgetAnchor(helper, 1, anchors, null);
                    helper.addDependents(anchors, 1, anchor2);
                    anchor2.cleanup(anchors);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.TOP);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetAnchor(dependent.mOwner, 1, anchors, null);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.BASELINE);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetAnchor(dependent.mOwner, 1, anchors, null);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.BOTTOM);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetAnchor(dependent.mOwner, 1, anchors, null);
                }
            }
            anchor = constraintContainer.getAnchor(ConstraintAnchor.Type.CENTER);
            if (anchor.getDependents() != null) {
                for (ConstraintAnchor dependent : anchor.getDependents()) {
                    resolveWidgetAnchor(dependent.mOwner, 1, anchors, null);
                }
            }
            if (strongClearIsolated1 != null) {
                for (ConstraintWidget verticalWidget : strongClearIsolated1) {
                    resolveWidgetAnchor(verticalWidget, 1, anchors, null);
                }
            }
            for (int i = 0; i < n; i++) {
                ConstraintWidget widget = elements.get(i);
                if (widget.oppositeDimensionsTied()) {
                    WidgetGroup anchor0 = findAnchorById(anchors, widget.horizontalGroup);
                    WidgetGroup anchor1 = findAnchorById(anchors, widget.verticalGroup);
                    if (anchor0 != null && anchor1 != null) {
                        anchor0.moveTo(0, anchor1);
                        anchor1.setOrientation(2);
                        anchors.remove(anchor0);
                    }
                }
            }
            if (anchors.size() <= 1) {
                return false;
            }
            WidgetGroup heightNode = null;
            WidgetGroup widthNode = null;
            if (constraintContainer.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                int max = 0;
                for (WidgetGroup anchor0 : anchors) {
                    if (anchor0.getOrientation() == 1) {
                        continue;
                    }
                    anchor0.setAuthoritative(false);
                    int currentSize = anchor0.measureWrap(constraintContainer.getSystem(), 0);
                    if (currentSize > max) {
                        max = currentSize;
                        widthNode = anchor0;
                    }
                }
                if (widthNode != null) {
                    constraintContainer.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                    constraintContainer.setWidth(max);
                    widthNode.setAuthoritative(true);
                }
            }
            if (constraintContainer.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                int max = 0;
                for (WidgetGroup anchor0 : anchors) {
                    if (anchor0.getOrientation() == 0) {
                        continue;
                    }
                    anchor0.setAuthoritative(false);
                    int currentSize = anchor0.measureWrap(constraintContainer.getSystem(), 1);
                    if (currentSize > max) {
                        max = currentSize;
                        heightNode = anchor0;
                    }
                }
                if (heightNode != null) {
                    constraintContainer.setVerticalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                    constraintContainer.setHeight(max);
                    heightNode.setAuthoritative(true);
                }
            }
            return widthNode != null || heightNode != null;
        }
    }

    public static boolean canResolveDimension(
            ConstraintWidget.DimensionBehaviour parentWidth, ConstraintWidget.DimensionBehaviour parentHeight,
            ConstraintWidget.DimensionBehaviour widthBehavior, ConstraintWidget.DimensionBehaviour heightBehavior) {
        boolean canResolveWidth = false;
        boolean canResolveHeight = false;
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
