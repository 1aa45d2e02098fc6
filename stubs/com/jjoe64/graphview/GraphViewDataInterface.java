// Stand-in for com.jjoe64.graphview.GraphViewDataInterface of the GraphView library (the served
// 4.2.2 no longer has it): one data point of a series, as MyGraphView reads it.
package com.jjoe64.graphview;

public interface GraphViewDataInterface {
    double getX();

    double getY();
}
