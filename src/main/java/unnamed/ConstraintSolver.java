package unnamed;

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
            id = widget.L0;
        } else {
            id = widget.M0;
        }
        if (id == -1 || (rootAnchor != null && id == rootAnchor.c)) {
            if (id != -1) {
                return rootAnchor;
            }
        } else {
            // search stage
            for (int i = 0; i < anchorNodes.size(); i++) {
                WidgetGroup anchorNode = anchorNodes.get(i);
                if (anchorNode.c() == id) {
                    if (rootAnchor != null) {
                        rootAnchor.g(orientation, anchorNode);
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
                int helperId = helper.f1(orientation);
                if (helperId != -1) {
                    // search stage
                    for (int i = 0; i < anchorNodes.size(); i++) {
                        WidgetGroup anchorNode = anchorNodes.get(i);
                        if (anchorNode.c() == helperId) {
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
        if (rootAnchor.a(widget)) {
            if (widget instanceof Guideline) {
                Guideline guideline = (Guideline) widget;
                guideline.e1().c(guideline.f1() == 0 ? 1 : 0, anchorNodes, rootAnchor);
            }
            if (orientation == 0) {
                widget.L0 = rootAnchor.c();
                widget.K.c(orientation, anchorNodes, rootAnchor);
                widget.M.c(orientation, anchorNodes, rootAnchor);
            } else {
                widget.M0 = rootAnchor.c();
                widget.L.c(orientation, anchorNodes, rootAnchor);
                widget.O.c(orientation, anchorNodes, rootAnchor);
                widget.N.c(orientation, anchorNodes, rootAnchor);
            }
            widget.R.c(orientation, anchorNodes, rootAnchor);
        }
        return rootAnchor;
    }

    private static WidgetGroup findAnchorById(ArrayList<WidgetGroup> anchors, int id) {
        int n = anchors.size();
        for (int i = 0; i < n; i++) {
            WidgetGroup group = anchors.get(i);
            if (id == group.c) {
                return group;
            }
        }
        return null;
    }

    public static boolean solveChains(ConstraintWidgetContainer constraintContainer, BasicMeasure.Measurer metrics) {
        ArrayList<ConstraintWidget> elements = constraintContainer.e1();
        int n = elements.size();
        for (int i = 0; i < n; i++) {
            ConstraintWidget e = elements.get(i);
            if (!canResolveDimension(
                    constraintContainer.B(), constraintContainer.R(),
                    e.B(), e.R())) {
                return false;
            }
            if ((e instanceof Flow)) {
                return false;
            }
        }
        if (constraintContainer.S0 != null) {
            throw null;
        } else {
            ArrayList<HelperWidget> helpers0 = null;
            ArrayList<HelperWidget> helpers1 = null;
            ArrayList<Guideline> guidelines0 = null;
            ArrayList<Guideline> guidelines1 = null;
            ArrayList<ConstraintWidget> strongClearIsolated0 = null;
            ArrayList<ConstraintWidget> strongClearIsolated1 = null;
            for (int i = 0; i < n; i++) {
                ConstraintWidget widget = elements.get(i);
                if (!canResolveDimension(
                        constraintContainer.B(), constraintContainer.R(),
                        widget.B(), widget.R())) {
                    ConstraintWidgetContainer.F1(widget, metrics, constraintContainer.q1,
                            BasicMeasure.Measure.a);
                }
                if (widget instanceof Guideline) {
                    Guideline guideline = (Guideline) widget;
                    if (guideline.f1() == 0) {
                        if (guidelines0 == null) {
                            guidelines0 = new ArrayList<>();
                        }
                        guidelines0.add(guideline);
                    }
                    if (guideline.f1() == 1) {
                        if (guidelines1 == null) {
                            guidelines1 = new ArrayList<>();
                        }
                        guidelines1.add(guideline);
                    }
                }
                if ((widget instanceof HelperWidget)) {
                    if (widget instanceof Barrier) {
                        Barrier barrier = (Barrier) widget;
                        if (barrier.k1() == 0) {
                            if (helpers0 == null) {
                                helpers0 = new ArrayList<>();
                            }
                            helpers0.add(barrier);
                        }
                        if (barrier.k1() == 1) {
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
                if (widget.K.f == null && widget.M.f == null && !(widget instanceof Guideline)
                        && !(widget instanceof Barrier)) {
                    if (strongClearIsolated0 == null) {
                        strongClearIsolated0 = new ArrayList<>();
                    }
                    strongClearIsolated0.add(widget);
                }
                // implies that the widget is vertically isolated
                if (widget.L.f == null && widget.N.f == null && widget.O.f == null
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
                    helper.e1(anchors, 0, anchor);
                    anchor.b(anchors);
                }
            }
            ConstraintAnchor anchor = constraintContainer.p(ConstraintAnchor.Type.LEFT);
            if (anchor.d() != null) {
                for (ConstraintAnchor dependent : anchor.d()) {
                    resolveWidgetAnchor(dependent.d, 0, anchors, null);
                }
            }
            anchor = constraintContainer.p(ConstraintAnchor.Type.RIGHT);
            if (anchor.d() != null) {
                for (ConstraintAnchor dependent : anchor.d()) {
                    resolveWidgetAnchor(dependent.d, 0, anchors, null);
                }
            }
            anchor = constraintContainer.p(ConstraintAnchor.Type.CENTER);
            if (anchor.d() != null) {
                for (ConstraintAnchor dependent : anchor.d()) {
                    resolveWidgetAnchor(dependent.d, 0, anchors, null);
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
                    helper.e1(anchors, 1, anchor2);
                    anchor2.b(anchors);
                }
            }
            anchor = constraintContainer.p(ConstraintAnchor.Type.TOP);
            if (anchor.d() != null) {
                for (ConstraintAnchor dependent : anchor.d()) {
                    resolveWidgetAnchor(dependent.d, 1, anchors, null);
                }
            }
            anchor = constraintContainer.p(ConstraintAnchor.Type.BASELINE);
            if (anchor.d() != null) {
                for (ConstraintAnchor dependent : anchor.d()) {
                    resolveWidgetAnchor(dependent.d, 1, anchors, null);
                }
            }
            anchor = constraintContainer.p(ConstraintAnchor.Type.BOTTOM);
            if (anchor.d() != null) {
                for (ConstraintAnchor dependent : anchor.d()) {
                    resolveWidgetAnchor(dependent.d, 1, anchors, null);
                }
            }
            anchor = constraintContainer.p(ConstraintAnchor.Type.CENTER);
            if (anchor.d() != null) {
                for (ConstraintAnchor dependent : anchor.d()) {
                    resolveWidgetAnchor(dependent.d, 1, anchors, null);
                }
            }
            if (strongClearIsolated1 != null) {
                for (ConstraintWidget verticalWidget : strongClearIsolated1) {
                    resolveWidgetAnchor(verticalWidget, 1, anchors, null);
                }
            }
            for (int i = 0; i < n; i++) {
                ConstraintWidget widget = elements.get(i);
                if (widget.j0()) {
                    WidgetGroup anchor0 = findAnchorById(anchors, widget.L0);
                    WidgetGroup anchor1 = findAnchorById(anchors, widget.M0);
                    if (anchor0 != null && anchor1 != null) {
                        anchor0.g(0, anchor1);
                        anchor1.i(2);
                        anchors.remove(anchor0);
                    }
                }
            }
            if (anchors.size() <= 1) {
                return false;
            }
            WidgetGroup heightNode = null;
            WidgetGroup widthNode = null;
            if (constraintContainer.B() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                int max = 0;
                for (WidgetGroup anchor0 : anchors) {
                    if (anchor0.d() == 1) {
                        continue;
                    }
                    anchor0.h(false);
                    int currentSize = anchor0.f(constraintContainer.x1(), 0);
                    if (currentSize > max) {
                        max = currentSize;
                        widthNode = anchor0;
                    }
                }
                if (widthNode != null) {
                    constraintContainer.D0(ConstraintWidget.DimensionBehaviour.FIXED);
                    constraintContainer.Y0(max);
                    widthNode.h(true);
                }
            }
            if (constraintContainer.R() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                int max = 0;
                for (WidgetGroup anchor0 : anchors) {
                    if (anchor0.d() == 0) {
                        continue;
                    }
                    anchor0.h(false);
                    int currentSize = anchor0.f(constraintContainer.x1(), 1);
                    if (currentSize > max) {
                        max = currentSize;
                        heightNode = anchor0;
                    }
                }
                if (heightNode != null) {
                    constraintContainer.U0(ConstraintWidget.DimensionBehaviour.FIXED);
                    constraintContainer.z0(max);
                    heightNode.h(true);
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
