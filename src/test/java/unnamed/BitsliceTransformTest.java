package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Function;
import org.junit.Test;

/**
 * J36: each transform runs its boolean network on the long fields of a CipherState; bit position i
 * of every field is one lane. 64 inputs packed one to a lane must give, lane by lane, what each
 * input gives when it fills the whole state alone.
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
    }

    /** Sets the fields to entry, runs the transform once, returns the fields. */
    private static long[] run(Function<CipherState, BlockTransform> factory, long[] entry) throws Exception {
        CipherState state = new CipherState();
        for (int i = 0; i < FIELDS.size(); i++) {
            FIELDS.get(i).setLong(state, entry[i]);
        }
        factory.apply(state).transformBlock(new byte[16], new byte[16]);
        long[] out = new long[FIELDS.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = FIELDS.get(i).getLong(state);
        }
        return out;
    }

    private static void assertLanesIndependent(Function<CipherState, BlockTransform> factory) throws Exception {
        int n = FIELDS.size();
        long[] packed = new Random(36).longs(n).toArray();
        long[] out = run(factory, packed);
        boolean changed = false, mixed = false;
        for (int i = 0; i < n; i++) {
            changed |= out[i] != packed[i];
            mixed |= out[i] != 0 && out[i] != -1;
        }
        assertTrue("the network must change the state", changed);
        assertTrue("different inputs must give different outputs", mixed);
        for (int lane = 0; lane < 64; lane++) {
            long[] alone = new long[n];
            for (int i = 0; i < n; i++) {
                alone[i] = -(packed[i] >>> lane & 1);
            }
            long[] outAlone = run(factory, alone);
            for (int i = 0; i < n; i++) {
                assertEquals(FIELDS.get(i).getName() + " lane " + lane, -(out[i] >>> lane & 1), outAlone[i]);
            }
        }
    }

    @Test
    public void bitslicedRoundKeepsLanesIndependent() throws Exception {
        assertLanesIndependent(s -> new BitslicedRound(s, (byte) 0));
    }

    @Test
    public void stateTransformKeepsLanesIndependent() throws Exception {
        assertLanesIndependent(s -> new StateTransform(s, (byte) 0));
    }

    @Test
    public void bitsliceBlockTransformKeepsLanesIndependent() throws Exception {
        assertLanesIndependent(s -> new BitsliceBlockTransform(s, (byte) 0));
    }
}
