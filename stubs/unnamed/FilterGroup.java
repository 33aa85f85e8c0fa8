// Stand-in for GPUImage's GPUImageFilterGroup (OpenGL, cannot run here): a chain of colour filters.
// Its matrix applies the added filters' matrices in the order they were added.
package unnamed;

import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup extends FilterEffect {
    private final List<FilterEffect> filters = new ArrayList<>();

    public FilterGroup() {
    }

    public void addFilter(FilterEffect filter) {
        filters.add(filter);
    }

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix result = new ColorMatrix();
        for (FilterEffect filter : filters) {
            // result = filter * result: the filters added earlier act first.
            result.postConcat(filter.getColorMatrix());
        }
        return result;
    }
}
