package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.function.Function;
import org.junit.Test;

/**
 * Each transform runs its boolean network on the long fields of a CipherState, and seeded
 * inputs must give the output that the network gives today. The expected values were recorded
 * from the three networks, with the fields in name order. A wrong or dropped step can leave a single input's 64 lanes unchanged, hence four inputs.
 */
public class BitsliceTransformTest {
    private static final List<Field> FIELDS = new ArrayList<>();

    static {
        for (Field f : CipherState.class.getDeclaredFields()) {
            if (f.getType() == long.class && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                FIELDS.add(f);
            }
        }
        FIELDS.sort(Comparator.comparing(Field::getName));
    }

    /**
     * Runs the transform once on each of four inputs drawn in turn from Random(36), 256 lanes in
     * all, and returns Arrays.hashCode of all output fields, input after input.
     */
    private static int run(Function<CipherState, BlockTransform> factory) throws Exception {
        Random random = new Random(36);
        int hash = 1;
        for (int input = 0; input < 4; input++) {
            CipherState state = new CipherState();
            for (Field f : FIELDS) {
                f.setLong(state, random.nextLong());
            }
            factory.apply(state).transformBlock(new byte[16], new byte[16]);
            for (Field f : FIELDS) {
                hash = 31 * hash + Long.hashCode(f.getLong(state));
            }
        }
        return hash;
    }

    @Test
    public void bitslicedRoundGivesTheRecordedOutput() throws Exception {
        assertEquals(33851194, run(s -> new BitslicedRound(s, (byte) 0)));
    }

    @Test
    public void stateTransformGivesTheRecordedOutput() throws Exception {
        assertEquals(1409894570, run(s -> new StateTransform(s, (byte) 0)));
    }

    @Test
    public void bitsliceBlockTransformGivesTheRecordedOutput() throws Exception {
        assertEquals(1605374322, run(s -> new BitsliceBlockTransform(s, (byte) 0)));
    }
}
