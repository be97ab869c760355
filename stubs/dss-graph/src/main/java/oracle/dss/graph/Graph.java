// Stand-in for the charting library (oracle.dss.graph): draws the rows given as a bar chart
// (vertical or horizontal, clustered or stacked) or as pies, with Java2D.
package oracle.dss.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Each row of the tabular data is {series, group, value}: the series is the legend entry, the group
 * the place on the axis (or the pie), the value its size. Graph types: 17 vertical clustered bars
 * (the default), 18 vertical stacked, 24 horizontal clustered, 25 horizontal stacked, 55 a pie,
 * 57 a pie a group.
 */
public class Graph extends JPanel
{
  private static final Color[] COLORS = { new Color(0x3366cc), new Color(0xdc3912), new Color(0xff9900),
                                          new Color(0x109618), new Color(0x990099), new Color(0x0099c6),
                                          new Color(0xdd4477), new Color(0x66aa00) };

  private int m_graphType = 17;
  private int m_seriesEffect;
  private boolean m_3d;
  private String m_stylePath;
  private final GraphComponent m_legend = new GraphComponent();
  private final GraphComponent m_x1Tick = new GraphComponent();
  private final GraphComponent m_y1Tick = new GraphComponent();
  private final GraphComponent m_y2Tick = new GraphComponent();
  private final MarkerText m_markerText = new MarkerText();
  private final List<String> m_series = new ArrayList<String>();
  private final Map<String, Map<String, Double>> m_groups = new LinkedHashMap<String, Map<String, Double>>();

  public Graph()
  {
    setBackground(Color.white);
    setPreferredSize(new Dimension(400, 300));
  }

  public void setGraphType(int type)
  {
    m_graphType = type;
    repaint();
  }

  public int getGraphType()
  {
    return m_graphType;
  }

  /** The look of the chart; this stand-in draws every style alike. */
  public void setStylePath(String path)
  {
    m_stylePath = path;
  }

  public void setSeriesEffect(int effect)
  {
    m_seriesEffect = effect;
  }

  /**
   * This stub only stores the flag and always draws flat charts, unlike the library's graph, which
   * gives the chart a three-dimensional look when the effect is on.
   */
  public void set3DEffect(boolean on)
  {
    m_3d = on;
  }

  public GraphComponent getLegendArea()
  {
    return m_legend;
  }

  public GraphComponent getX1MajorTick()
  {
    return m_x1Tick;
  }

  public GraphComponent getY1MajorTick()
  {
    return m_y1Tick;
  }

  public GraphComponent getY2MajorTick()
  {
    return m_y2Tick;
  }

  public MarkerText getMarkerText()
  {
    return m_markerText;
  }

  /**
   * Takes the rows to draw ({series, group, value}, the value a Number).
   * @return whether there is anything to draw
   */
  public boolean setTabularData(List rows)
  {
    m_series.clear();
    m_groups.clear();
    for (Object r : rows)
    {
      Object[] row = (Object[])r;
      if (row.length < 3)
        continue;
      String series = String.valueOf(row[0]);
      String group = String.valueOf(row[1]);
      double value = row[2] instanceof Number ? ((Number)row[2]).doubleValue() : 0;
      if (!m_series.contains(series))
        m_series.add(series);
      Map<String, Double> values = m_groups.get(group);
      if (values == null)
      {
        values = new LinkedHashMap<String, Double>();
        m_groups.put(group, values);
      }
      values.put(series, value);
    }
    repaint();
    return !m_groups.isEmpty();
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (m_groups.isEmpty())
      return;
    Graphics2D g2 = (Graphics2D)g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    int legend = m_legend.isVisible() ? 110 : 0;
    int w = getWidth() - legend - 20;
    int h = getHeight() - 40;
    if (m_graphType == 55 || m_graphType == 57)
      paintPies(g2, 10, 10, w, h);
    else
      paintBars(g2, 40, 10, w - 30, h - 10, m_graphType == 24 || m_graphType == 25,
                m_graphType == 18 || m_graphType == 25);
    if (legend > 0)
      paintLegend(g2, getWidth() - legend, 10);
  }

  private Color color(int i)
  {
    return COLORS[i % COLORS.length];
  }

  private void paintLegend(Graphics2D g, int x, int y)
  {
    FontMetrics fm = g.getFontMetrics();
    List<String> keys = m_graphType == 55 ? new ArrayList<String>(m_groups.keySet()) : m_series;
    for (int i = 0; i < keys.size(); i++)
    {
      g.setColor(color(i));
      g.fillRect(x, y + i * (fm.getHeight() + 2), 10, 10);
      g.setColor(Color.black);
      g.drawString(keys.get(i), x + 14, y + i * (fm.getHeight() + 2) + fm.getAscent() - 2);
    }
  }

  private void paintPies(Graphics2D g, int x, int y, int w, int h)
  {
    if (m_graphType == 55)
    {
      // one pie: a slice a group, the sum of its values
      List<Double> values = new ArrayList<Double>();
      for (Map<String, Double> v : m_groups.values())
      {
        double sum = 0;
        for (double d : v.values())
          sum += d;
        values.add(sum);
      }
      paintPie(g, values, x, y, Math.min(w, h));
    }
    else
    {
      // a pie a group: a slice a series
      int n = m_groups.size();
      int size = Math.max(20, Math.min(h, w / n) - 10);
      int i = 0;
      for (Map<String, Double> v : m_groups.values())
      {
        List<Double> values = new ArrayList<Double>();
        for (String s : m_series)
          values.add(v.containsKey(s) ? v.get(s) : 0.0);
        paintPie(g, values, x + i++ * (size + 10), y, size);
      }
    }
  }

  private void paintPie(Graphics2D g, List<Double> values, int x, int y, int size)
  {
    double total = 0;
    for (double d : values)
      total += Math.abs(d);
    if (total == 0)
      return;
    double start = 90;
    for (int i = 0; i < values.size(); i++)
    {
      double extent = 360 * Math.abs(values.get(i)) / total;
      g.setColor(color(i));
      g.fillArc(x, y, size, size, (int)Math.round(start), (int)Math.round(-extent));
      start -= extent;
    }
  }

  private void paintBars(Graphics2D g, int x, int y, int w, int h, boolean horizontal, boolean stacked)
  {
    double max = 0;
    for (Map<String, Double> v : m_groups.values())
    {
      double sum = 0;
      for (double d : v.values())
      {
        sum += Math.max(d, 0);
        max = Math.max(max, d);
      }
      if (stacked)
        max = Math.max(max, sum);
    }
    if (max <= 0)
      max = 1;
    FontMetrics fm = g.getFontMetrics();
    int groups = m_groups.size();
    int length = horizontal ? h : w;
    int extent = horizontal ? w : h;
    int slot = Math.max(1, length / groups);
    int bars = stacked ? 1 : Math.max(1, m_series.size());
    int bar = Math.max(1, (slot - 8) / bars);
    g.setColor(Color.gray);
    g.drawLine(x, y + h, x + w, y + h);
    g.drawLine(x, y, x, y + h);
    int gi = 0;
    for (Map.Entry<String, Map<String, Double>> e : m_groups.entrySet())
    {
      int base = gi * slot + 4;
      int offset = 0;
      for (int si = 0; si < m_series.size(); si++)
      {
        Double d = e.getValue().get(m_series.get(si));
        if (d == null || d <= 0)
          continue;
        int size = (int)(extent * d / max);
        int pos = stacked ? base : base + si * bar;
        g.setColor(color(si));
        if (horizontal)
          g.fillRect(x + offset, y + pos, size, bar);
        else
          g.fillRect(x + pos, y + h - offset - size, bar, size);
        if (stacked)
          offset += size;
      }
      g.setColor(Color.black);
      String label = e.getKey();
      if (horizontal)
        g.drawString(label, 2, y + base + fm.getAscent());
      else
        g.drawString(label, x + base, y + h + fm.getAscent() + 2);
      gi++;
    }
  }
}
