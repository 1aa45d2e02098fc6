// Stand-in for the vendor BLE layer's MeasurementParser (not served by any registry).
package calrovia.ble.commom;

import calrovia.ble.bean.BloodPressureData;
import calrovia.ble.bean.GlucoseData;
import calrovia.ble.bean.HeightData;
import calrovia.ble.bean.PedometerData;
import calrovia.ble.bean.WeightData;

/**
 * Turns the bytes of the Bluetooth SIG measurement characteristics into beans. All multi-byte
 * fields are little-endian and unsigned unless said otherwise. An SFLOAT is 16 bits: a signed
 * 4-bit exponent (high nibble) and a signed 12-bit mantissa, value = mantissa * 10^exponent.
 */
final class MeasurementParser {
    private static final double KG_PER_LB = 0.45359237;
    private static final double MMHG_PER_KPA = 7.50062;

    private MeasurementParser() {
    }

    /**
     * Weight Measurement, 0x2A9D:
     * <pre>
     * byte 0     flags: bit 0 units (0 kg and m, 1 lb and inch), bit 1 time stamp present,
     *            bit 2 user ID present, bit 3 BMI and height present, bits 4-7 reserved
     * bytes 1-2  weight, uint16: 0.005 kg, or 0.01 lb; 0xFFFF = measurement unsuccessful
     * bytes 3-9  time stamp, if bit 1: year uint16, month, day, hours, minutes, seconds (uint8)
     * next 1     user ID, if bit 2, uint8 (0xFF unknown user)
     * next 2+2   BMI uint16 (0.1 kg/m2) and height uint16 (0.001 m, or 0.1 inch), if bit 3
     * </pre>
     * Only the weight is taken (in kg). Null when the scale reports no weight or the bytes are
     * shorter than the flags announce.
     */
    static WeightData parseWeightData(byte[] data) {
        if (data == null || data.length < 3) {
            return null;
        }
        int flags = u8(data, 0);
        int length = 3;
        if ((flags & 0x02) != 0) {
            length += 7;
        }
        if ((flags & 0x04) != 0) {
            length += 1;
        }
        if ((flags & 0x08) != 0) {
            length += 4;
        }
        int raw = u16(data, 1);
        if (data.length < length || raw == 0xFFFF) {
            return null;
        }
        WeightData weightData = new WeightData();
        weightData.setWeight(mass(raw, flags));
        return weightData;
    }

    /**
     * Body Composition Measurement, 0x2A9C, appended to the last weight (a new one when there is
     * none):
     * <pre>
     * bytes 0-1  flags, uint16: bit 0 units (0 kg and m, 1 lb and inch), bit 1 time stamp,
     *            bit 2 user ID, bit 3 basal metabolism, bit 4 muscle percentage, bit 5 muscle
     *            mass, bit 6 fat free mass, bit 7 soft lean mass, bit 8 body water mass,
     *            bit 9 impedance, bit 10 weight, bit 11 height, bit 12 multiple packets
     * bytes 2-3  body fat percentage, uint16, 0.1 %
     * then, each only if its bit is set and in this order: time stamp (7 bytes), user ID (1),
     * basal metabolism (2, kJ), muscle percentage (2, 0.1 %), muscle mass, fat free mass, soft
     * lean mass, body water mass (2 each, mass as in the weight), impedance (2, 0.1 ohm),
     * weight (2, as in 0x2A9D), height (2)
     * </pre>
     * Takes the body fat, the impedance and, when present, the weight (in kg).
     */
    static WeightData appendWeightData(WeightData weightData, byte[] data) {
        WeightData result = weightData != null ? weightData : new WeightData();
        int flags = u16(data, 0);
        result.setBodyFatRatio(u16(data, 2) * 0.1);
        int offset = 4;
        if ((flags & 0x0002) != 0) {
            offset += 7;
        }
        if ((flags & 0x0004) != 0) {
            offset += 1;
        }
        // basal metabolism up to body water mass: six optional uint16 fields
        for (int bit = 3; bit <= 8; bit++) {
            if ((flags & (1 << bit)) != 0) {
                offset += 2;
            }
        }
        if ((flags & 0x0200) != 0) {
            result.setImpedance(u16(data, offset) * 0.1);
            offset += 2;
        }
        if ((flags & 0x0400) != 0) {
            result.setWeight(mass(u16(data, offset), flags));
        }
        return result;
    }

    /**
     * RSC Measurement (running speed and cadence), 0x2A53:
     * <pre>
     * byte 0     flags: bit 0 stride length present, bit 1 total distance present,
     *            bit 2 walking (0) or running (1)
     * bytes 1-2  instantaneous speed, uint16, 1/256 m/s
     * byte 3     instantaneous cadence, uint8, steps per minute
     * next 2     stride length, if bit 0, uint16, 0.01 m
     * next 4     total distance, if bit 1, uint32, 0.1 m
     * </pre>
     */
    static PedometerData parsePedometerData(byte[] data) {
        PedometerData pedometerData = new PedometerData();
        int flags = u8(data, 0);
        pedometerData.setSpeed(u16(data, 1) / 256.0);
        pedometerData.setCadence(u8(data, 3));
        int offset = 4;
        if ((flags & 0x01) != 0) {
            pedometerData.setStrideLength(u16(data, offset) * 0.01);
            offset += 2;
        }
        if ((flags & 0x02) != 0) {
            long distance = u16(data, offset) | ((long) u16(data, offset + 2) << 16);
            pedometerData.setDistance(distance * 0.1);
        }
        pedometerData.setRunning((flags & 0x04) != 0);
        return pedometerData;
    }

    /**
     * Height, 0x2A8E: bytes 0-1 height, uint16, 0.01 m.
     */
    static HeightData parseHeightData(byte[] data) {
        HeightData heightData = new HeightData();
        heightData.setHeight(u16(data, 0) * 0.01);
        return heightData;
    }

    /**
     * Blood Pressure Measurement, 0x2A35:
     * <pre>
     * byte 0     flags: bit 0 units (0 mmHg, 1 kPa), bit 1 time stamp present,
     *            bit 2 pulse rate present, bit 3 user ID present, bit 4 measurement status present
     * bytes 1-2  systolic, SFLOAT
     * bytes 3-4  diastolic, SFLOAT
     * bytes 5-6  mean arterial pressure, SFLOAT
     * next 7     time stamp, if bit 1
     * next 2     pulse rate, if bit 2, SFLOAT, beats per minute
     * </pre>
     * Pressures are given in mmHg.
     */
    static BloodPressureData parseBloodPressureData(byte[] data) {
        BloodPressureData bloodPressureData = new BloodPressureData();
        int flags = u8(data, 0);
        double toMmHg = (flags & 0x01) != 0 ? MMHG_PER_KPA : 1.0;
        bloodPressureData.setSystolic(sfloat(data, 1) * toMmHg);
        bloodPressureData.setDiastolic(sfloat(data, 3) * toMmHg);
        bloodPressureData.setMeanArterialPressure(sfloat(data, 5) * toMmHg);
        int offset = 7;
        if ((flags & 0x02) != 0) {
            offset += 7;
        }
        if ((flags & 0x04) != 0) {
            bloodPressureData.setPulseRate(sfloat(data, offset));
        }
        return bloodPressureData;
    }

    /**
     * Glucose Measurement, 0x2A18:
     * <pre>
     * byte 0     flags: bit 0 time offset present, bit 1 concentration, type and sample
     *            location present, bit 2 concentration unit (0 kg/L, 1 mol/L),
     *            bit 3 sensor status present, bit 4 context information follows
     * bytes 1-2  sequence number, uint16
     * bytes 3-9  base time: year uint16, month, day, hours, minutes, seconds (uint8)
     * next 2     time offset, if bit 0, sint16, minutes
     * next 2+1   concentration, SFLOAT, and type / sample location (4 bits each), if bit 1
     * </pre>
     * The concentration is given in mg/dL (from kg/L) or mmol/L (from mol/L).
     */
    static GlucoseData parseGlucoseData(byte[] data) {
        GlucoseData glucoseData = new GlucoseData();
        int flags = u8(data, 0);
        glucoseData.setSequenceNumber(u16(data, 1));
        int offset = 10;
        if ((flags & 0x01) != 0) {
            offset += 2;
        }
        if ((flags & 0x02) != 0) {
            double concentration = sfloat(data, offset);
            if ((flags & 0x04) != 0) {
                glucoseData.setConcentration(concentration * 1000.0);
                glucoseData.setUnit("mmol/L");
            } else {
                glucoseData.setConcentration(concentration * 100000.0);
                glucoseData.setUnit("mg/dL");
            }
        }
        return glucoseData;
    }

    /**
     * A weight or mass field in kg: 0.005 kg steps, or 0.01 lb steps when flags bit 0 is set.
     */
    private static double mass(int raw, int flags) {
        if ((flags & 0x01) != 0) {
            return raw / 100.0 * KG_PER_LB;
        }
        return raw / 200.0;
    }

    private static int u8(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    private static int u16(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    /**
     * SFLOAT value; the reserved codes (NaN, NRes, +-infinity) give NaN.
     */
    private static double sfloat(byte[] data, int offset) {
        int raw = u16(data, offset);
        if (raw >= 0x07FE && raw <= 0x0802) {
            return Double.NaN;
        }
        int mantissa = raw & 0x0FFF;
        if (mantissa >= 0x0800) {
            mantissa -= 0x1000;
        }
        int exponent = raw >> 12;
        if (exponent >= 0x8) {
            exponent -= 0x10;
        }
        return mantissa * Math.pow(10, exponent);
    }
}
