package com.bridetra.stationx;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.List;

import utils.AssetLines;

/**
 * Функции загрузки настроек станций из файлов настроек
 */
//класс, загружающий из файлов настройки станций, содержит данные о файлах
class AssetLoader {
    //Имена настроек роторов по умолчанию
    public static String DEFAULT_ROTORS_RUS = "Default rotors rus";
    public static String DEFAULT_ROTORS_ENG = "Default rotors eng";
    public static String DEFAULT_ROTORS_UKR = "Default rotors ukr";
    //Имя настроек по умолчанию
    public static String DEFAULT_SETTINGS = "Default settings";

    //Функция загрузки числовой таблицы и одного числа из второй строки файла настроек
    public static int[][] loadNumericTables(String file, AssetManager assets) throws IOException {
        List<String> lines = AssetLines.readLines(file, assets);
        int[][] rotorData = new int[2][];
        // Only the second line is used: the text before the first tab is a space-separated list of
        // ints, and the text after it is one int. For example, "3 1 2\t5" gives {{3,1,2},{5}}.
        String[] data = lines.get(1).split("\t");
        String[] table = data[0].split(" ");
        rotorData[0] = new int[table.length];
        // The single number is wrapped in a one-element row so that both values fit in one
        // int[][].
        rotorData[1] = new int[1];

        for (int i = 0; i < table.length; i++) {
            rotorData[0][i] = Integer.parseInt(table[i]);
        }
        rotorData[1][0] = Integer.parseInt(data[1]);

        return rotorData;
    }

    public static String[] loadSecondColumn(String file, AssetManager assets) throws IOException {
        List<String> lines = AssetLines.readLines(file, assets);
        String[] data = new String[4];
        for (int i = 0; i < lines.size(); i++) {
            data[i] = lines.get(i).split("\t")[1];
        }
        return data;
    }

    /**
     * Transposes the lines after the first, so tab field k of line i goes to data[k][i-1]. Every
     * such line needs at least three fields. For example, lines {header, "a\tb\tc"} give
     * data[0][0]="a" and data[2][0]="c".
     */
    public static String[][] loadTripleColumns(String file, AssetManager assets) throws IOException {
        List<String> lines = AssetLines.readLines(file, assets);
        String[][] data = new String[3][lines.size() - 1];

        for (int i = 1; i < lines.size(); i++) {
            String line = lines.get(i);
            String[] s = line.split("\t");
            data[0][i - 1] = s[0];
            data[1][i - 1] = s[1];
            data[2][i - 1] = s[2];
        }

        return data;
    }

    public static String[][] loadCharGrid(String file, AssetManager assets) throws IOException {
        List<String> lines = AssetLines.readLines(file, assets);
        String[][] data;

        if (lines.size() > 37) {
            data = new String[lines.size() - 1][lines.size()];

            for (int i = 1; i < lines.size(); i++) {
                String line = lines.get(i);
                for (int j = 0; j < line.length(); j++) {
                    data[i - 1][j] = String.valueOf(line.charAt(j));
                }
            }
        } else {
            data = new String[lines.size()][lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                for (int j = 0; j < line.length(); j++) {
                    data[i][j] = String.valueOf(line.charAt(j));
                }
            }
        }

        return data;
    }

    public static char[][] loadCharColumns(String file, AssetManager assets) throws IOException {
        List<String> lines = AssetLines.readLines(file, assets);
        char[][] data = new char[lines.get(1).length()][2];

        for (int i = 1; i < lines.size(); i++) {
            String line = lines.get(i);

            for (int j = 0; j < line.length(); j++) {
                data[j][i - 1] = line.charAt(j);
            }
        }
        return data;
    }

    public static char[] loadFirstLineChars(String file, AssetManager assets) throws IOException {
        String line = AssetLines.readLines(file, assets).get(1);

        char[] data = new char[line.length()];

        for (int i = 0; i < line.length(); i++) {
            data[i] = line.charAt(i);
        }
        return data;
    }
}
