// Stand-in for the spatial library's geometry: reads an SDO_GEOMETRY value (a STRUCT of gtype,
// srid, point, element info and ordinates) and writes points, lines and polygons as GeoJSON.
package oracle.spatial.geometry;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.SQLException;
import java.sql.Struct;

import oracle.sql.STRUCT;

public class JGeometry {
    private final int gtype;
    private final double[] point;
    private final int[] elemInfo;
    private final double[] ordinates;

    private JGeometry(int gtype, double[] point, int[] elemInfo, double[] ordinates) {
        this.gtype = gtype;
        this.point = point;
        this.elemInfo = elemInfo;
        this.ordinates = ordinates;
    }

    public static JGeometry load(STRUCT struct) throws SQLException {
        Object[] a = struct.getAttributes();
        int gtype = ((Number) a[0]).intValue();
        double[] point = null;
        if (a[2] instanceof Struct) {
            Object[] p = ((Struct) a[2]).getAttributes();
            // Only x and y of the SDO_POINT are read, so a z value is dropped here, while the
            // spatial library keeps the third coordinate of a three-dimensional point.
            point = new double[] { ((Number) p[0]).doubleValue(), ((Number) p[1]).doubleValue() };
        }
        int[] elemInfo = null;
        double[] ordinates = null;
        if (a.length > 4 && a[4] != null) {
            Object[] o = (Object[]) ((Array) a[4]).getArray();
            ordinates = new double[o.length];
            for (int i = 0; i < o.length; i++) {
                ordinates[i] = ((Number) o[i]).doubleValue();
            }
            Object[] e = a[3] == null ? new Object[0] : (Object[]) ((Array) a[3]).getArray();
            elemInfo = new int[e.length];
            for (int i = 0; i < e.length; i++) {
                elemInfo[i] = ((Number) e[i]).intValue();
            }
        }
        return new JGeometry(gtype, point, elemInfo, ordinates);
    }

    public int getType() {
        return gtype % 10;
    }

    public String toGeoJson() {
        int dims = Math.max(2, (gtype / 1000) % 10);
        switch (getType()) {
        case 1:
            if (point != null) {
                return "{\"type\":\"Point\",\"coordinates\":" + coords(point, 0, 2, 2) + "}";
            }
            return "{\"type\":\"Point\",\"coordinates\":" + coords(ordinates, 0, dims, dims) + "}";
        case 2:
            return "{\"type\":\"LineString\",\"coordinates\":" + line(0, ordinates.length, dims) + "}";
        case 3:
            StringBuilder b = new StringBuilder("{\"type\":\"Polygon\",\"coordinates\":[");
            int rings = elemInfo == null ? 1 : elemInfo.length / 3;
            for (int r = 0; r < rings; r++) {
                int start = elemInfo == null ? 0 : elemInfo[r * 3] - 1;
                int end = elemInfo == null || r + 1 >= rings ? ordinates.length : elemInfo[(r + 1) * 3] - 1;
                if (r > 0) {
                    b.append(',');
                }
                b.append(line(start, end, dims));
            }
            return b.append("]}").toString();
        // Multi-part and collection geometries, which the spatial library handles, reach this
        // throw in this stub, as does any other type digit.
        default:
            throw new IllegalArgumentException("Unsupported geometry type: " + gtype);
        }
    }

    private String line(int start, int end, int dims) {
        StringBuilder b = new StringBuilder("[");
        for (int i = start; i < end; i += dims) {
            if (i > start) {
                b.append(',');
            }
            b.append(coords(ordinates, i, dims, dims));
        }
        return b.append(']').toString();
    }

    private static String coords(double[] values, int from, int count, int dims) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(BigDecimal.valueOf(values[from + i]).stripTrailingZeros().toPlainString());
        }
        return b.append(']').toString();
    }
}
