import java.util.ArrayList;
import java.util.Collections;

// The cells of a path, in the order the ray passes them.
class CellList {
    private final ArrayList<Object> cells = new ArrayList<Object>();

    void add(Object cell) {
        cells.add(cell);
    }

    Object get(int index) {
        return cells.get(index);
    }

    int size() {
        return cells.size();
    }

    void reverse() {
        Collections.reverse(cells);
    }
}
